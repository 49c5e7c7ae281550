package me.hashcode.tawseel.model;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;

/**
 * Address and support calls for the stored user; each runs on io and delivers on the main thread.
 */
public class UserModel {

    public Single<AddressesResponse> getAddress() {
        return getAddress(UserDetails.readUser().getUser_id());
    }

    public Single<AddressesResponse> getAddress(String userId) {
        return APIClient.getInstance().getAddress(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<EmptyResponse> deleteAddress(Address address) {
        return APIClient.getInstance().deleteAddress("" + address.getAddr_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sent as a user (not a store or a driver).
     */
    public Single<EmptyResponse> support(String subject, String body) {
        return APIClient.getInstance().support(UserDetails.readUser().getUser_id(), subject, "1", "0", "0", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
