/*
 * Models a city with its names and nested areas, and stores a list of cities locally through Utils
 * as a set of JSON strings under City.TAG. saveCities serialises each city and readCities parses
 * them back. getAreaName searches the read-back list, so it only finds areas that were saved
 * earlier.
 */
package me.hashcode.tawseel.api.models.setting;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.hashcode.tawseel.interfaces.HasArEnName;
import me.hashcode.tawseel.utils.Utils;

public class City extends HasArEnName {
    public static final String TAG = "City";

    @SerializedName("area")
    @Expose
    List<Area> areas;

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    @SerializedName("ta_ci_id")
    @Expose
    String city_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    @SerializedName("ta_ci_eng_name")
    @Expose
    String enName;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    @SerializedName("ta_ci_ara_name")
    @Expose
    String arName;

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }


    /**
     * Parses each stored string on its own and silently skips empty or unparseable entries. The
     * order follows the stored set rather than the list that was saved.
     */
    public static ArrayList<City> readCities() {
        Gson gson = new Gson();
        ArrayList<City> cityArrayList = new ArrayList<>();
        Set<String> saves = Utils.getSharedPrefrences(City.TAG);
        if (saves != null && saves.size() != 0) {
            for (String json : saves) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        cityArrayList.add(gson.fromJson(json, City.class));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return cityArrayList;
    }

    /**
     * A null list, or one where every entry is null or fails to serialise, writes nothing and
     * leaves the earlier saved set in place. Identical cities collapse to one entry because their
     * JSON goes into a HashSet.
     */
    public static void saveCities(List<City> items) {
        if (items == null) {
            return;
        }
        Gson gson = new Gson();
        Set<String> jsons = new HashSet<>();
        for (City item : items) {
            if (item != null) {
                try {
                    jsons.add(gson.toJson(item));
                } catch (Exception e) {
                }
            }
        }
        if (jsons.size() != 0) {
            Utils.saveSharedPrefrences(City.TAG, jsons);
        }
    }
    /**
     * Reads and parses the saved cities on every call, then returns the name of the first area
     * whose id matches areaId ignoring case, or "" when none matches.
     */
    public static String getAreaName(String areaId) {
        List<City> cities = City.readCities();
        if (cities != null) {
            for (City c : cities) {
                if (c.getAreas() != null) {
                    for (Area a : c.getAreas()) {
                        if (a.getArea_id().equalsIgnoreCase(areaId)) {
                            return a.getName();
                        }
                    }
                }
            }
        }
        return "";
    }
}
