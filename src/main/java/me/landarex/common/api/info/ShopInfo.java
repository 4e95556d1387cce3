/*
 * Parses a shop response into a catalogue that runs group, then artist, then package, then alarm.
 * Groups are built eagerly into a list. Artists, packages and alarms are kept as raw JSON objects
 * keyed by id, and each is turned into a model only when a getter walks the ids held by its parent
 * model. Recommended artists are resolved once in the constructor against the artist map. They
 * therefore depend on "artists" being parsed first.
 */
package me.landarex.common.api.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.ArtistModel;
import me.landarex.common.api.model.GroupModel;
import me.landarex.common.api.model.PackageModel;

public class ShopInfo extends BaseInfo {

    public static final String TAG = "ShopInfo";

    public ArrayList<GroupModel> groupModels = new ArrayList<>();
    /**
     * Raw id-to-object maps. Each starts empty, so lookups on a response missing that key simply
     * find nothing instead of failing.
     */
    public JsonObject artistModels = new JsonObject();
    public JsonObject packageModels = new JsonObject();
    public JsonObject alarmModels = new JsonObject();

    public ArrayList<ArtistModel> recommendArtists = new ArrayList<>();

    public ShopInfo(JsonObject jsonObject) {
        super(jsonObject);

        // Each group element must be a JSON object; any other type throws out of the constructor.
        if (jsonObject.has("groups")) {
            JsonArray jsonArray = jsonObject.get("groups").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                groupModels.add(new GroupModel(jsonArray.get(i).getAsJsonObject()));
            }
        }

        if (jsonObject.has("artists")) {
            artistModels = jsonObject.get("artists").getAsJsonObject();
        }

        if (jsonObject.has("packages")) {
            packageModels = jsonObject.get("packages").getAsJsonObject();
        }

        if (jsonObject.has("alarms")) {
            alarmModels = jsonObject.get("alarms").getAsJsonObject();
        }

        // Must run after artistModels is assigned, because each id is looked up there.
        if (jsonObject.has("recommendArtist")) {
            JsonArray jsonArray = jsonObject.get("recommendArtist").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Per-item try: if an id has no entry in artistModels, get returns null and the
                // call throws. The error is printed and only that id is skipped, so ["a","zz","b"]
                // with no "zz" yields artists a and b.
                try {
                    String id = jsonArray.get(i).getAsString();
                    recommendArtists.add(new ArtistModel(artistModels.get(id).getAsJsonObject()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<GroupModel> getGroupModels() {
        return groupModels;
    }

    /**
     * Linear search by group id. When no group matches, this returns an empty GroupModel instead
     * of null; its artist list is empty, so callers can chain on it.
     */
    public GroupModel getGroupModel(String groupId) {
        for (GroupModel entry : groupModels) {
            if (entry.getId().equals(groupId)) {
                return entry;
            }
        }
        return new GroupModel(new JsonObject());
    }

    public ArrayList<ArtistModel> getRecommendArtists() {
        return recommendArtists;
    }

    /**
     * Builds fresh ArtistModels in the group's id order, dropping ids absent from the map. An
     * unknown groupId therefore gives an empty list. For example, group artists ["a","b"] with
     * only "a" in the map gives one artist.
     */
    public ArrayList<ArtistModel> getArtists(String groupId) {
        ArrayList<ArtistModel> artistModelList = new ArrayList<>();
        for (String artistId : getGroupModel(groupId).getArtists()) {
            if (artistModels.has(artistId)) {
                artistModelList.add(new ArtistModel(artistModels.get(artistId).getAsJsonObject()));
            }
        }
        return artistModelList;
    }

    public ArrayList<ArtistModel> getArtists(GroupModel groupModel) {
        ArrayList<ArtistModel> artistModelList = new ArrayList<>();
        for (String artistId : groupModel.getArtists()) {
            if (artistModels.has(artistId)) {
                artistModelList.add(new ArtistModel(artistModels.get(artistId).getAsJsonObject()));
            }
        }
        return artistModelList;
    }

    /**
     * Same resolution one level down. The artist's package ids are looked up in packageModels,
     * missing ids are skipped, and a new list of new models is returned on every call.
     */
    public ArrayList<PackageModel> getPackages(ArtistModel artistModel) {
        ArrayList<PackageModel> packageModelList = new ArrayList<>();
        for (String packageId : artistModel.getPackages()) {
            if (packageModels.has(packageId)) {
                packageModelList.add(new PackageModel(packageModels.get(packageId).getAsJsonObject()));
            }
        }
        return packageModelList;
    }

    /**
     * Resolves a package's alarm ids against alarmModels in list order; ids with no entry are left
     * out.
     */
    public ArrayList<AlarmModel> getAlarms(PackageModel packageModel) {
        ArrayList<AlarmModel> alarmModelList = new ArrayList<>();
        for (String alarmId : packageModel.getAlarms()) {
            if (alarmModels.has(alarmId)) {
                alarmModelList.add(new AlarmModel(alarmModels.get(alarmId).getAsJsonObject()));
            }
        }
        return alarmModelList;
    }
}
