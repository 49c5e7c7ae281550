/*
 * Holds the five string fields of one driver information record, mapped from "ta_info_"-prefixed
 * JSON keys, and carries them across a Parcel. Driver keeps a list of these records and reads its
 * name, photo and phone from the first one. The Parcel constructor and writeToParcel handle the
 * fields in the same fixed order: id, phone, email, image, full name.
 */
package me.hashcode.tawseel.api.models.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DriverInformation implements Parcelable {

    /**
     * Driver's Parcel constructor passes this creator to createTypedArrayList to rebuild its
     * information list.
     */
    public static final Creator<DriverInformation> CREATOR = new Creator<DriverInformation>() {
        @Override
        public DriverInformation createFromParcel(Parcel in) {
            return new DriverInformation(in);
        }

        @Override
        public DriverInformation[] newArray(int size) {
            return new DriverInformation[size];
        }
    };
    /**
     * The id is kept as a String exactly as received; it is not parsed into a number.
     */
    @SerializedName("ta_info_id")
    String ta_info_id;
    @SerializedName("ta_info_phone")
    String ta_info_phone;
    @SerializedName("ta_info_email")
    String ta_info_email;
    @SerializedName("ta_info_image")
    String ta_info_image;
    @SerializedName("ta_info_full_name")
    String ta_info_full_name;

    /**
     * Reads id, phone, email, image and full name. Reordering these lines without reordering
     * writeToParcel would swap values between fields.
     */
    protected DriverInformation(Parcel in) {
        ta_info_id = in.readString();
        ta_info_phone = in.readString();
        ta_info_email = in.readString();
        ta_info_image = in.readString();
        ta_info_full_name = in.readString();
    }

    public String getTa_info_id() {
        return ta_info_id;
    }

    public void setTa_info_id(String ta_info_id) {
        this.ta_info_id = ta_info_id;
    }

    public String getTa_info_phone() {
        return ta_info_phone;
    }

    public void setTa_info_phone(String ta_info_phone) {
        this.ta_info_phone = ta_info_phone;
    }

    public String getTa_info_email() {
        return ta_info_email;
    }

    public void setTa_info_email(String ta_info_email) {
        this.ta_info_email = ta_info_email;
    }

    public String getTa_info_image() {
        return ta_info_image;
    }

    public void setTa_info_image(String ta_info_image) {
        this.ta_info_image = ta_info_image;
    }

    public String getTa_info_full_name() {
        return ta_info_full_name;
    }

    public void setTa_info_full_name(String ta_info_full_name) {
        this.ta_info_full_name = ta_info_full_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ta_info_id);
        dest.writeString(ta_info_phone);
        dest.writeString(ta_info_email);
        dest.writeString(ta_info_image);
        dest.writeString(ta_info_full_name);
    }
}
