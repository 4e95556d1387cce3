/*
 * Models one artist group parsed from JSON. It holds its id, a localized agency and name, an
 * image, a search key, a last-added date string and the ordered ids of its artists. ShopInfo looks
 * up groups by id and resolves those artist ids against its artist map.
 */
package me.landarex.common.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

public class GroupModel extends BaseModel {

    private String groupId;
    private JsonObject agency;
    private JsonObject name;
    private String image;
    /**
     * Initialized so an empty or id-less group, like ShopInfo's not-found fallback, still yields
     * an empty list.
     */
    private ArrayList<String> artists = new ArrayList<>();
    private String searchKey;
    private String lastAdded;

    /**
     * Each field is set only when its key exists. Artist ids must be JSON strings; other element
     * types throw.
     */
    public GroupModel(JsonObject jsonObject) {
        super(jsonObject);

        if (jsonObject.has("groupId")) {
            groupId = jsonObject.get("groupId").getAsString();
        }
        if (jsonObject.has("agency")) {
            agency = jsonObject.get("agency").getAsJsonObject();
        }
        if (jsonObject.has("name")) {
            name = jsonObject.get("name").getAsJsonObject();
        }
        if (jsonObject.has("image")) {
            image = jsonObject.get("image").getAsString();
        }
        if (jsonObject.has("artists")) {
            JsonArray jsonArray = jsonObject.get("artists").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                artists.add(jsonArray.get(i).getAsString());
            }
        }
        if (jsonObject.has("searchKey")) {
            searchKey = jsonObject.get("searchKey").getAsString();
        }
        if (jsonObject.has("lastAdded")) {
            lastAdded = jsonObject.get("lastAdded").getAsString();
        }
    }

    public String getId() {
        return groupId;
    }

    public String getAgency() {
        return getLocaleString(agency);
    }

    public String getName() {
        return getLocaleString(name);
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public ArrayList<String> getArtists() {
        return artists;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * UTC parse; absent or malformed values give the current time.
     */
    public Date getLastAdded() {
        return getDate(lastAdded);
    }
}
