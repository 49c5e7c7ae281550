/*
 * Driver details for an order, built from a Parcel or from the JSON "information" list. The name,
 * photo and phone getters ignore their own fields and read from the first DriverInformation entry,
 * returning "" when there is none. The Parcel constructor and writeToParcel use the same order:
 * three strings, then the typed list.
 */
package me.hashcode.tawseel.api.models.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Driver implements Parcelable {
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
    String name;
    String photo;
    String phone;

    /**
     * Only the first element of this list is read, by getName, getPhoto and getPhone.
     */
    @SerializedName("information")
    List<DriverInformation> driverInformations;

    /**
     * Reads name, photo and phone, then the list. This must stay in the same order as
     * writeToParcel.
     */
    protected Driver(Parcel in) {
        name = in.readString();
        photo = in.readString();
        phone = in.readString();
        driverInformations = in.createTypedArrayList(DriverInformation.CREATOR);
    }

    public List<DriverInformation> getDriverInformations() {
        return driverInformations;
    }

    public void setDriverInformations(List<DriverInformation> driverInformations) {
        this.driverInformations = driverInformations;
    }

    /**
     * Returns the full name of the first information entry, or "" when the list is null or empty.
     * getPhoto and getPhone follow the same rule for image and phone.
     */
    public String getName() {
        if (driverInformations != null && driverInformations.size() != 0)
            return driverInformations.get(0).getTa_info_full_name();
        else return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        if (driverInformations != null && driverInformations.size() != 0)
            return driverInformations.get(0).getTa_info_image();
        else return "";
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        if (driverInformations != null && driverInformations.size() != 0)
            return driverInformations.get(0).getTa_info_phone();
        else return "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings and then the list, in the order the Parcel constructor reads them
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(phone);
        dest.writeTypedList(driverInformations);
    }
}
