/*
 * Holds the signed-in user's profile, read from JSON and passed between components as a Parcel.
 * saveUser stores it as JSON under "userDetails", readUser restores it, and removeUser resets that
 * key together with the stored addresses and several other stored values. equals counts two users
 * as the same only when both the id and the phone number are non-empty and match.
 */
package me.hashcode.tawseel.api.models.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.hashcode.tawseel.utils.Utils;

public class UserDetails implements Parcelable {
    @Expose
    @SerializedName("is_verified")
    int is_verified;
    @Expose
    @SerializedName("free_shipping_orders")
    int free_shipping_orders;
    @Expose
    @SerializedName("ta_cli_id")
    String user_id;
    @Expose
    @SerializedName("cli_message")
    String message;
    @Expose
    @SerializedName("cli_name")
    String fullname;
    @Expose
    @SerializedName("cli_phone_number")
    String phone_number;
    @Expose
    @SerializedName("cli_email")
    String email;
    @Expose
    @SerializedName("cli_code")
    String cli_code;
    @Expose
    @SerializedName("address")
    List<Address> address;

    /**
     * Must keep the exact order of writeToParcel, including the typed address list rebuilt through
     * Address.CREATOR.
     */
    protected UserDetails(Parcel in) {
        is_verified = in.readInt();
        free_shipping_orders = in.readInt();
        user_id = in.readString();
        message = in.readString();
        fullname = in.readString();
        phone_number = in.readString();
        email = in.readString();
        cli_code = in.readString();
        address = in.createTypedArrayList(Address.CREATOR);
    }

    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    public List<Address> getAddress() {
        return address;
    }

    public void setAddress(List<Address> address) {
        this.address = address;
    }

    public String getCli_code() {
        return cli_code;
    }

    public void setCli_code(String cli_code) {
        this.cli_code = cli_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFullname() {
        // Returns "" for a missing name but leaves the field null; getPhone_number below instead
        // writes "" back into its field.
        return TextUtils.isEmpty(fullname) ? "" : fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone_number() {
        // After this runs, the field holds "" rather than null, so a later saveUser stores an
        // empty phone number instead of leaving it out.
        if (TextUtils.isEmpty(phone_number))
            phone_number = "";
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public synchronized void saveUser() {
        Gson gson = new Gson();
        try {
            String j = gson.toJson(this);
            // Skips storing when serialization produced nothing, so an existing stored profile is
            // not overwritten with blank text.
            if (TextUtils.isEmpty(j))
                return;
            Utils.saveSharedPrefrences("userDetails", j);
        } catch (Exception ignore) {
        }
    }

    public static synchronized void removeUser() {
        // These three resets sit outside the try, so a failure in them propagates and the user
        // data below is not cleared.
        Utils.saveSharedPrefrences("Gm", "0");
        Utils.saveSharedPrefrences("GSteps", "0");
        Utils.saveSharedPrefrences("introoo", "0");
        try {
            // Empty strings read back as no data: readUser returns null for an empty value, and
            // Gson parses an empty string to null, so readAddresses falls back to an empty reply.
            Utils.saveSharedPrefrences("userDetails", "");
            Utils.saveSharedPrefrences("KEY_ADDRESS", "");
            Utils.saveSharedPrefrences("PREF_UNIQUE_ID", "");
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns null when nothing is stored, when the stored value is empty, or when the JSON cannot
     * be parsed, so callers must check for null.
     */
    public static UserDetails readUser() {

        Gson gson = new Gson();

        try {
            String json_data = Utils.getSharedPrefrences("userDetails", "");
            if (!TextUtils.isEmpty(json_data)) {
                return gson.fromJson(json_data, UserDetails.class);
            }
        } catch (Exception ignore) {
        }

        return null;

    }

    public int getFree_shipping_orders() {
        return free_shipping_orders;
    }

    public void setFree_shipping_orders(int free_shipping_orders) {
        this.free_shipping_orders = free_shipping_orders;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(is_verified);
        parcel.writeInt(free_shipping_orders);
        parcel.writeString(user_id);
        parcel.writeString(message);
        parcel.writeString(fullname);
        parcel.writeString(phone_number);
        parcel.writeString(email);
        parcel.writeString(cli_code);
        parcel.writeTypedList(address);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof UserDetails)
        {
            // Both fields must match and be non-empty: users with id "12" and phone "555" are
            // equal, while any user with an empty id or phone is not equal even to itself.
            return TextUtils.equals(user_id,((UserDetails) obj).user_id)&& TextUtils.equals(phone_number,((UserDetails) obj).phone_number) && !TextUtils.isEmpty(user_id)&& !TextUtils.isEmpty(phone_number);
        }

        return false;
    }
}
