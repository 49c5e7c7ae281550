/*
 * Wraps the server reply that lists the user's addresses. saveAddresses stores the whole reply as
 * JSON under "KEY_ADDRESS", and readAddresses restores it. getAddress finds an entry by an id
 * given as text. UserDetails.removeUser clears the same key, after which readAddresses returns an
 * empty reply.
 */
package me.hashcode.tawseel.api.models.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.hashcode.tawseel.utils.Utils;

public class AddressesResponse {
    @Expose
    @SerializedName("success")
    String success;
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("addresses")
    List<Address> addresses;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void saveAddresses() {
        try {
            // Any serialization or storage failure is swallowed, leaving whatever was stored
            // before.
            Utils.saveSharedPrefrences("KEY_ADDRESS", new Gson().toJson(this));
        } catch (Exception ignore) {
        }
    }

    /**
     * Nothing stored or a parse failure returns an empty response whose list is null, instead of
     * null or throwing.
     */
    public static AddressesResponse readAddresses() {
        try {
            AddressesResponse response = new Gson().fromJson(Utils.getSharedPrefrences("KEY_ADDRESS", ""), AddressesResponse.class);
            return response != null ? response : new AddressesResponse();
        } catch (Exception ignore) {
            return new AddressesResponse();
        }
    }

    public Address getAddress(String addressId) {

        if (TextUtils.isEmpty(addressId))
            return null;

        // Text that is not a number leaves the id at -1, so for example "abc" can match an address
        // whose addr_id stayed at the default -1.
        int id = -1;
        try {
            id = Integer.parseInt(addressId);
        } catch (Exception ignore) {
        }

        // A response with no list, such as the empty one readAddresses returns, gives null for
        // every id.
        if (addresses != null)
            for (Address address : addresses) {
                if (address.getAddr_id() == id)
                    return address;
            }

        return null;
    }



}
