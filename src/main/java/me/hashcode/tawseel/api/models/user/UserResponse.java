package me.hashcode.tawseel.api.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName("success")
    @Expose
    int success;
    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("data")
    @Expose
    UserDetails userDetails;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
