/*
 * Each method returns a cold Single, so no request is sent until something subscribes.
 * CheckResponse also sends the app's version code along with the phone number.
 */
package me.hashcode.tawseel.model;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.UserResponse;
import me.hashcode.tawseel.utils.Utils;

/**
 * Phone login calls; each runs on io and delivers on the main thread.
 */
public class LoginModel {

    public Single<UserResponse> CheckResponse(String phone) {
        // Concatenating with "" turns the numeric version code into the string the API call takes.
        return APIClient.getInstance().checkExist(phone, "" + Utils.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<UserResponse> sendOTP(String phone, String otp) {
        return APIClient.getInstance().sendOTP(phone, otp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<UserResponse> reSendCode(String phone) {
        return APIClient.getInstance().reSendCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
