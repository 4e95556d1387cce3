package me.landarex.common.api.info;

import com.google.gson.JsonObject;

/**
 * Keeps the JSON an info object was built from, so it can be stored and rebuilt later.
 */
public class BaseInfo {

    private final JsonObject jsonObject;

    /**
     * A null source becomes an empty object.
     */
    public BaseInfo(JsonObject jsonObject) {
        this.jsonObject = jsonObject == null ? new JsonObject() : jsonObject;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }
}
