/*
 * Holds one server setting as an id, a key and a string value, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. The parcel constructor reads the fields in the same
 * order that writeToParcel writes them. checkValue lets callers test a stored value against an
 * integer without parsing it.
 */
package me.hashcode.tawseel.api.models.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSetting implements Parcelable {

    @SerializedName("ta_setting_id")
    @Expose
    int ta_setting_id;

    @SerializedName("ta_setting_key")
    @Expose
    String ta_setting_key;

    @SerializedName("ta_setting_value")
    @Expose
    String ta_setting_value;

    public AppSetting() {
    }

    /**
     * Reads id, key and value in exactly the order writeToParcel writes them; changing one order
     * without the other would shift every field.
     */
    protected AppSetting(Parcel in) {
        ta_setting_id = in.readInt();
        ta_setting_key = in.readString();
        ta_setting_value = in.readString();
    }

    public final static Creator<AppSetting> CREATOR = new Creator<AppSetting>() {
        @Override
        public AppSetting createFromParcel(Parcel in) {
            return new AppSetting(in);
        }

        @Override
        public AppSetting[] newArray(int size) {
            return new AppSetting[size];
        }
    };

    public int getTa_setting_id() {
        return ta_setting_id;
    }

    public void setTa_setting_id(int ta_setting_id) {
        this.ta_setting_id = ta_setting_id;
    }

    public String getTa_setting_key() {
        return ta_setting_key;
    }

    public void setTa_setting_key(String ta_setting_key) {
        this.ta_setting_key = ta_setting_key;
    }

    public String getTa_setting_value() {
        return ta_setting_value;
    }

    public void setTa_setting_value(String ta_setting_value) {
        this.ta_setting_value = ta_setting_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(ta_setting_id);
        dest.writeString(ta_setting_key);
        dest.writeString(ta_setting_value);
    }


    /**
     * Compares the text value with the decimal form of val, ignoring case, so checkValue(0)
     * matches "0" but not "00" or " 0"; a null value gives false.
     */
    public boolean checkValue(int val) {
        if (this.ta_setting_value != null) {
            return this.ta_setting_value.equalsIgnoreCase("" + val);
        }
        return false;
    }

}
