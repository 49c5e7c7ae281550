/*
 * Describes one area inside a city as parsed by Gson, with its own id, English and Arabic names,
 * and the id of its parent city. It overrides the two name getters of HasArEnName so that base
 * type can read these fields.
 */
package me.hashcode.tawseel.api.models.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.hashcode.tawseel.interfaces.HasArEnName;

public class Area extends HasArEnName {
    public static final String TAG = "Area";

    @Expose
    @SerializedName("ta_ar_id")
    String area_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    @Expose
    @SerializedName("ta_ar_eng_name")
    String enName;

    @Override
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    @Expose
    @SerializedName("ta_ar_ara_name")
    String arName;

    @Override
    public String getArName() {
        return arName;
    }


    public void setArName(String arName) {
        this.arName = arName;
    }

    /**
     * Read from the same JSON key, ta_ci_id, that City uses for its own id.
     */
    @Expose
    @SerializedName("ta_ci_id")
    String city_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public static String getTAG() {
        return TAG;
    }
}
