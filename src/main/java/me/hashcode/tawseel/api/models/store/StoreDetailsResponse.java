package me.hashcode.tawseel.api.models.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.hashcode.tawseel.api.models.EmptyResponse;

/**
 * One store in full, with its mean rating (numeric text) and the number of ratings.
 */
public class StoreDetailsResponse extends EmptyResponse {
    @SerializedName("data")
    @Expose
    Store store;
    @SerializedName("rate")
    @Expose
    String rate;
    @SerializedName("rate_count")
    @Expose
    int rateCount;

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
