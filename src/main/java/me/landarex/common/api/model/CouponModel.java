/*
 * Models a coupon parsed from JSON: a form link, due and created date strings, a localized title
 * and subtitle, and an image. The dates and localized texts are resolved through the BaseModel
 * helpers on each getter call.
 */
package me.landarex.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

public class CouponModel extends BaseModel {

    private String formLink;
    private String dueDate;
    private String created;
    private JsonObject title;
    private JsonObject subtitle;
    private String image;

    /**
     * Absent keys leave fields null; a present key with an unexpected JSON type throws.
     */
    public CouponModel(JsonObject jsonObject) {
        super(jsonObject);
        if (jsonObject.has("formLink")) {
            formLink = jsonObject.get("formLink").getAsString();
        }
        if (jsonObject.has("dueDate")) {
            dueDate = jsonObject.get("dueDate").getAsString();
        }
        if (jsonObject.has("created")) {
            created = jsonObject.get("created").getAsString();
        }
        if (jsonObject.has("title")) {
            title = jsonObject.get("title").getAsJsonObject();
        }
        if (jsonObject.has("subtitle")) {
            subtitle = jsonObject.get("subtitle").getAsJsonObject();
        }
        if (jsonObject.has("image")) {
            image = jsonObject.get("image").getAsString();
        }
    }

    public String getFormLink() {
        return formLink;
    }

    /**
     * Parsed as UTC; an absent or malformed due date returns the current time.
     */
    public Date getDueDate() {
        return getDate(dueDate);
    }

    public Date getCreated() {
        return getDate(created);
    }

    /**
     * "" when the title is absent or has neither the device language nor "en".
     */
    public String getTitle() {
        return getLocaleString(title);
    }

    public String getSubtitle() {
        return getLocaleString(subtitle);
    }

    public String getImage() {
        return image;
    }
}
