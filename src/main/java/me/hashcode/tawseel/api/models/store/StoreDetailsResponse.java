package me.hashcode.tawseel.api.models.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store in full, with its mean rating (numeric text) and the number of ratings.
 */
public class StoreDetailsResponse {
    @SerializedName("success")
    @Expose
    int success;
    @SerializedName("data")
    @Expose
    Store store;
    @SerializedName("rate")
    @Expose
    String rate;
    @SerializedName("rate_count")
    @Expose
    int rateCount;

    public int getSuccess() {
        return success;
    }

    public Store getStore() {
        return store;
    }

    public String getRate() {
        return rate;
    }

    public int getRateCount() {
        return rateCount;
    }
}
