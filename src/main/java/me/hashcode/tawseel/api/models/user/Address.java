/*
 * Holds one delivery address read from JSON and passed between components as a Parcel. Two equals
 * overloads define different kinds of sameness. equals(Object) is what collections call, and it
 * matches on addr_id or else on every descriptive field, ignoring case. equals(Address) is chosen
 * by the compiler whenever the argument's static type is Address, and it compares area_id only.
 */
package me.hashcode.tawseel.api.models.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address implements Parcelable {
    @Expose
    @SerializedName("ta_addr_id")
    int addr_id;
    @Expose
    @SerializedName("ta_addr_name")
    String add_name;
    @Expose
    @SerializedName("ta_ar_id")
    int area_id;
    @Expose
    @SerializedName("ta_addr_build_number")
    String build_number;
    @Expose
    @SerializedName("ta_addr_floor")
    String floor_number;
    @Expose
    @SerializedName("ta_addr_flat")
    String flat_number;
    @Expose
    @SerializedName("ta_addr_street")
    String street;

    /**
     * Equal ids settle it, whatever the other fields hold. Two addresses that both keep the
     * default id -1 are therefore equal even when their streets differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Address) {
            Address a_temp = ((Address) obj);
            if (a_temp.addr_id == addr_id)
                return true;
            else {

                // With different ids, every text field must match ignoring case, and area_id must
                // match exactly; for example "Main St" matches "main st", but null matches only
                // null.
                return same(a_temp.add_name, add_name)
                        && a_temp.area_id == area_id
                        && same(a_temp.street, street)
                        && same(a_temp.build_number, build_number)
                        && same(a_temp.floor_number, floor_number)
                        && same(a_temp.flat_number, flat_number);
            }


        }
        return false;
    }

    // Ignores case; a missing text matches only a missing text.
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Compare using area_id only
     */
    public boolean equals(Address address) {
        // Because this overload is picked at compile time, calling a.equals(b) with b typed as
        // Address compares areas only, while List.contains on the same objects uses
        // equals(Object). The two can disagree, for example for two addresses in the same area
        // with different ids and streets.
        if (address == null)
            return false;
        return address.area_id == area_id;
    }

    /**
     * Gson uses this constructor when one exists, so an address parsed from JSON without
     * ta_addr_id keeps -1 as its id.
     */
    public Address() {
        addr_id = -1;
    }

    /**
     * The order here (street before build_number) differs from the declaration order but matches
     * writeToParcel, which is what must stay in step.
     */
    protected Address(Parcel in) {
        addr_id = in.readInt();
        add_name = in.readString();
        area_id = in.readInt();
        street = in.readString();
        build_number = in.readString();
        floor_number = in.readString();
        flat_number = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(int addr_id) {
        this.addr_id = addr_id;
    }

    public String getAdd_name() {
        return add_name;
    }

    public void setAdd_name(String add_name) {
        this.add_name = add_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getBuild_number() {
        return build_number;
    }

    public void setBuild_number(String build_number) {
        this.build_number = build_number;
    }

    /**
     * Null or empty becomes "" without changing the field; the getters for build_number and street
     * can still return null.
     */
    public String getFloor_number() {
        return TextUtils.isEmpty(floor_number) ? "" : floor_number;
    }

    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }

    public String getFlat_number() {
        return TextUtils.isEmpty(flat_number) ? "" : flat_number;
    }

    public void setFlat_number(String flat_number) {
        this.flat_number = flat_number;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        // Shows only the name, so lists that display addresses through toString show a null name
        // as "null".
        return add_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(addr_id);
        parcel.writeString(add_name);
        parcel.writeInt(area_id);
        parcel.writeString(street);
        parcel.writeString(build_number);
        parcel.writeString(floor_number);
        parcel.writeString(flat_number);
    }
}
