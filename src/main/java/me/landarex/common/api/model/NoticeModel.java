/*
 * Models a notice parsed from JSON. It holds a localized title and call-to-action, a
 * call-to-action type, a display window from start and end date strings, a target OS and a
 * featured flag. Localized text and dates are resolved through BaseModel only when read.
 */
package me.landarex.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

public class NoticeModel extends BaseModel {

    /**
     * Constant values for the cta_type field.
     */
    public static final String TYPE_CTA_IN = "in";
    public static final String TYPE_CTA_OUT = "out";

    /**
     * Constant values for the os field.
     */
    public static final String TYPE_OS_ANDROID = "android";
    public static final String TYPE_OS_IOS = "ios";

    private JsonObject title;
    private JsonObject cta;
    private String cta_type;
    private String startDate;
    private String endDate;
    private String os;
    private boolean isFeatured;

    /**
     * Absent keys leave strings null and isFeatured false; wrong JSON types throw here.
     */
    public NoticeModel(JsonObject jsonObject) {
        super(jsonObject);
        if (jsonObject.has("title")) {
            title = jsonObject.get("title").getAsJsonObject();
        }
        if (jsonObject.has("cta")) {
            cta = jsonObject.get("cta").getAsJsonObject();
        }
        if (jsonObject.has("cta_type")) {
            cta_type = jsonObject.get("cta_type").getAsString();
        }
        if (jsonObject.has("startDate")) {
            startDate = jsonObject.get("startDate").getAsString();
        }
        if (jsonObject.has("endDate")) {
            endDate = jsonObject.get("endDate").getAsString();
        }
        if (jsonObject.has("os")) {
            os = jsonObject.get("os").getAsString();
        }
        if (jsonObject.has("isFeatured")) {
            isFeatured = jsonObject.get("isFeatured").getAsBoolean();
        }
    }

    /**
     * Localized by device language with "en" fallback; "" when the title is missing.
     */
    public String getTitle() {
        return getLocaleString(title);
    }

    public String getCTA() {
        return getLocaleString(cta);
    }

    public String getCtaType() {
        return cta_type;
    }

    /**
     * Parsed as UTC. A missing or bad date becomes the current time, which affects any comparison
     * against the window.
     */
    public Date getStartDate() {
        return getDate(startDate);
    }

    public Date getEndDate() {
        return getDate(endDate);
    }

    public String getOS() {
        return os;
    }

    public boolean isFeatured() {
        return isFeatured;
    }
}
