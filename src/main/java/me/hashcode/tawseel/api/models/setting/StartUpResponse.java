/*
 * Gson model of one combined startup reply, holding a success flag and message alongside the
 * user's details, the city list, the categories and a settings response, each under its own JSON
 * key. It only holds and exposes the parsed parts. Its locations and settings have the types that
 * City.saveCities and SettingResponse.save store for later lookups.
 */
package me.hashcode.tawseel.api.models.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;

public class StartUpResponse {

    @SerializedName("success")
    @Expose
    int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Here the "data" key carries user details, unlike SettingResponse, where "data" is the
     * settings list.
     */
    @SerializedName("data")
    @Expose
    UserDetails userDetails;

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
    @SerializedName("location")
    @Expose
    List<City> locations;

    public List<City> getLocations() {
        return locations;
    }

    public void setLocations(List<City> locations) {
        this.locations = locations;
    }
    @SerializedName("categories")
    @Expose
    CategoryResponse categoryResponse;

    public CategoryResponse getCategoryResponse() {
        return categoryResponse;
    }

    public void setCategoryResponse(CategoryResponse categoryResponse) {
        this.categoryResponse = categoryResponse;
    }

    /**
     * A nested object with the same shape that SettingResponse parses on its own.
     */
    @SerializedName("setting")
    @Expose
    SettingResponse settingResponse;

    public SettingResponse getSettingResponse() {
        return settingResponse;
    }

    public void setSettingResponse(SettingResponse settingResponse) {
        this.settingResponse = settingResponse;
    }
    @SerializedName("message")
    @Expose
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
