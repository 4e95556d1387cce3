/*
 * Models one artist parsed from JSON. It holds the artist's ids, a localized name and text, an
 * image, and a promotion chosen between a video and an image. It also lists package ids, which
 * ShopInfo resolves into PackageModels. Dates stay as strings until a getter parses them through
 * BaseModel.getDate.
 */
package me.landarex.common.api.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

public class ArtistModel extends BaseModel {

    public static final String PROMOTION_TYPE_VIDEO = "video";
    public static final String PROMOTION_TYPE_IMAGE = "image";

    private String groupId;
    private String artistId;
    private JsonObject name;
    private String image;
    private String promo;
    private String promoType;
    private JsonObject text;
    /**
     * Starts empty so getPackages never returns null, even when the JSON has no "packages" key.
     */
    private ArrayList<String> packages = new ArrayList<>();
    private String lastAdded;
    private String purchaseTime;

    /**
     * Fields stay null when their key is absent; a present key with the wrong JSON type throws.
     */
    public ArtistModel(JsonObject jsonObject) {
        super(jsonObject);

        if (jsonObject.has("groupId")) {
            groupId = jsonObject.get("groupId").getAsString();
        }
        if (jsonObject.has("artistId")) {
            artistId = jsonObject.get("artistId").getAsString();
        }
        if (jsonObject.has("name")) {
            name = jsonObject.get("name").getAsJsonObject();
        }
        if (jsonObject.has("image")) {
            image = jsonObject.get("image").getAsString();
        }
        // The promo object must contain both "video" and "image" keys, since get returns null for
        // a missing key and getAsString then throws. Video wins when non-empty. With video "" and
        // image "p.jpg", promo is "p.jpg" and its type is image. With both empty, promo and
        // promoType stay null. The local image shadows the field, which keeps the top-level
        // "image" value.
        if (jsonObject.has("promo")) {
            JsonObject promoJson = jsonObject.get("promo").getAsJsonObject();
            String video = promoJson.get("video").getAsString();
            String image = promoJson.get("image").getAsString();
            if (!TextUtils.isEmpty(video)) {
                promo = video;
                promoType = PROMOTION_TYPE_VIDEO;
            } else if (!TextUtils.isEmpty(image)) {
                promo = image;
                promoType = PROMOTION_TYPE_IMAGE;
            }
        }
        if (jsonObject.has("text")) {
            text = jsonObject.get("text").getAsJsonObject();
        }
        // Each element must be a JSON string; order is kept and duplicates are not removed.
        if (jsonObject.has("packages")) {
            JsonArray jsonArray = jsonObject.get("packages").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                packages.add(jsonArray.get(i).getAsString());
            }
        }
        if (jsonObject.has("lastAdded")) {
            lastAdded = jsonObject.get("lastAdded").getAsString();
        }
        if (jsonObject.has("purchaseTime")) {
            purchaseTime = jsonObject.get("purchaseTime").getAsString();
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return artistId;
    }

    public String getName() {
        return getLocaleString(name);
    }

    public String getImage() {
        return image;
    }

    public String getPromo() {
        return promo;
    }

    public String getPromoType() {
        return promoType;
    }

    public String getText() {
        return getLocaleString(text);
    }

    /**
     * Returns the internal list itself, so changes by a caller alter this model.
     */
    public ArrayList<String> getPackages() {
        return packages;
    }

    /**
     * Absent or unparsable values come back as the current time, not null.
     */
    public Date getLastAdded() {
        return getDate(lastAdded);
    }

    public Date getPurchaseTime() {
        return getDate(purchaseTime);
    }

}
