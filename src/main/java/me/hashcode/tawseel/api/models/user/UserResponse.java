/*
 * Reply carrying the user's details under data, plus EmptyResponse's success flag and message. The
 * phone login calls return it.
 */
package me.hashcode.tawseel.api.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.hashcode.tawseel.api.models.EmptyResponse;

public class UserResponse extends EmptyResponse {
    @SerializedName("data")
    @Expose
    UserDetails userDetails;

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
