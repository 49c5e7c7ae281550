/*
 * Holds one delivery-area entry of a store, as Gson fills it from the server keys, and carries it
 * between Android components through Parcel. The Parcel constructor reads the eight fields in
 * exactly the order writeToParcel writes them. Any added field must go into both methods at the
 * same position, or every later value shifts. Store looks an entry up by ta_ar_id and reads its
 * shipping price or estimated time. The time getter hides a missing value behind "0".
 */
package me.hashcode.tawseel.api.models.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for city coverage area response from Server
 *
 */

public class CoverageArea implements Parcelable {
    /**
     * Time need to deliver in this area
     */
    @SerializedName("ta_ca_estimated_time")
    @Expose
    String ta_ca_estimated_time;
    /**
     * Server key of this coverage record; Store does not match on it and compares ta_ar_id
     * instead.
     */
    @SerializedName("ta_coverage_id")
    @Expose
    int ta_coverage_id;
    @SerializedName("ta_sto_id")
    @Expose
    int ta_sto_id;

    /**
     * Area key that Store.getShipping, getShippingDouble and getTime compare against the requested
     * area; the first entry with a matching value wins.
     */
    @SerializedName("ta_ar_id")
    @Expose
    int ta_ar_id;
    /**
     * Stored as a double, unlike the int minimum and maximum; Store turns it to text by string
     * concatenation, so 12.0 becomes "12.0".
     */
    @SerializedName("ta_ca_shippingPrice")
    @Expose
    double ta_ca_shippingPrice;
    @SerializedName("ta_ca_min_shippingPrice")
    @Expose
    int ta_ca_min_shippingPrice;
    @SerializedName("ta_ca_max_shippingPrice")
    @Expose
    int ta_ca_max_shippingPrice;
    @SerializedName("ta_default_area")
    @Expose
    int ta_default_area;

    /**
     * Reads values in the same order writeToParcel writes them: a string, three ints, a double,
     * then three ints.
     */
    protected CoverageArea(Parcel in) {
        ta_ca_estimated_time = in.readString();
        ta_coverage_id = in.readInt();
        ta_sto_id = in.readInt();
        ta_ar_id = in.readInt();
        ta_ca_shippingPrice = in.readDouble();
        ta_ca_min_shippingPrice = in.readInt();
        ta_ca_max_shippingPrice = in.readInt();
        ta_default_area = in.readInt();
    }

    public static final Creator<CoverageArea> CREATOR = new Creator<CoverageArea>() {
        @Override
        public CoverageArea createFromParcel(Parcel in) {
            return new CoverageArea(in);
        }

        @Override
        public CoverageArea[] newArray(int size) {
            return new CoverageArea[size];
        }
    };

    /**
     * Returns "0" for both null and empty text, so callers such as Store.getTime never receive
     * null; any other text, even non-numeric, is returned unchanged.
     */
    public String getTa_estimated_time() {
        if (TextUtils.isEmpty(ta_ca_estimated_time))
            return "0";
        return ta_ca_estimated_time;
    }

    public void setTa_estimated_time(String ta_ca_estimated_time) {
        this.ta_ca_estimated_time = ta_ca_estimated_time;
    }

    public int getTa_coverage_id() {
        return ta_coverage_id;
    }

    public void setTa_coverage_id(int ta_coverage_id) {
        this.ta_coverage_id = ta_coverage_id;
    }

    public int getTa_sto_id() {
        return ta_sto_id;
    }

    public void setTa_sto_id(int ta_sto_id) {
        this.ta_sto_id = ta_sto_id;
    }

    public int getTa_ar_id() {
        return ta_ar_id;
    }

    public void setTa_ar_id(int ta_ar_id) {
        this.ta_ar_id = ta_ar_id;
    }

    public double getTa_ca_shippingPrice() {
        return ta_ca_shippingPrice;
    }

    public void setTa_ca_shippingPrice(double ta_ca_shippingPrice) {
        this.ta_ca_shippingPrice = ta_ca_shippingPrice;
    }

    public int getTa_ca_min_shippingPrice() {
        return ta_ca_min_shippingPrice;
    }

    public void setTa_ca_min_shippingPrice(int ta_ca_min_shippingPrice) {
        this.ta_ca_min_shippingPrice = ta_ca_min_shippingPrice;
    }

    public int getTa_ca_max_shippingPrice() {
        return ta_ca_max_shippingPrice;
    }

    public void setTa_ca_max_shippingPrice(int ta_ca_max_shippingPrice) {
        this.ta_ca_max_shippingPrice = ta_ca_max_shippingPrice;
    }

    public int getTa_default_area() {
        return ta_default_area;
    }

    public void setTa_default_area(int ta_default_area) {
        this.ta_default_area = ta_default_area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; reordering one side alone
        // shifts every following value.
        dest.writeString(ta_ca_estimated_time);
        dest.writeInt(ta_coverage_id);
        dest.writeInt(ta_sto_id);
        dest.writeInt(ta_ar_id);
        dest.writeDouble(ta_ca_shippingPrice);
        dest.writeInt(ta_ca_min_shippingPrice);
        dest.writeInt(ta_ca_max_shippingPrice);
        dest.writeInt(ta_default_area);
    }
}
