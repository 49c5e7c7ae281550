package me.hashcode.tawseel.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply with no data. success is 1 when done; the view models set 2 when the call failed.
 */
public class EmptyResponse {
    @SerializedName("success")
    @Expose
    int success;
    @SerializedName("message")
    @Expose
    String message;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }
}
