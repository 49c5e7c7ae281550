/*
 * Drives the login and account screens: OTP verification, phone check and code resend, address
 * list and delete, and support messages. Each request sets a loading text on progress, subscribes
 * to a model call, and on completion clears progress and publishes to one LiveData. Successful
 * verification and check responses store the returned user before observers are told. OTP calls go
 * into their own composite and the rest into the inherited one. Both are cleared when the view
 * model is cleared.
 */
package me.hashcode.tawseel.viewmodel;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.api.models.user.UserResponse;
import me.hashcode.tawseel.model.LoginModel;
import me.hashcode.tawseel.model.UserModel;
import me.hashcode.tawseel.utils.Utils;

public class LoginViewModel extends BaseViewModel {

    /**
     * Only the OTP calls use this composite. The address, support, check and resend calls go into
     * the inherited disposables instead; onCleared() clears both.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    LoginModel model = new LoginModel();
    UserModel userModel = new UserModel();

    private MutableLiveData<Boolean> success = new MutableLiveData<>();
    private MutableLiveData<UserDetails> userDetailsMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<UserResponse> userResponseMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Address>> addressesMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<UserResponse> checkResponseMutableLiveData = new MutableLiveData<>();

    public void getAddress() {
        progress.setValue(Utils.getStringRes(R.string.loading));
        // The address list is saved through the response before it is published. Observers then
        // get three distinct states: the list, an empty list when the server sent none, and null
        // when the request failed.
        disposables.add(userModel.getAddress()
                .doOnDispose(() -> {
                    progress.setValue("");
                })
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    response.saveAddresses();
                    if (response.getAddresses() != null) {
                        addressesMutableLiveData.setValue(response.getAddresses());
                    } else {
                        addressesMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    addressesMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * Same flow as getAddress(), with the id passed through to the model call; both variants
     * publish into the same addresses LiveData, so the last one to finish wins.
     */
    public void getAddress(String id) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(userModel.getAddress(id)
                .doOnDispose(() -> {
                    progress.setValue("");
                })
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    response.saveAddresses();
                    if (response.getAddresses() != null) {
                        addressesMutableLiveData.setValue(response.getAddresses());
                    } else {
                        addressesMutableLiveData.setValue(new ArrayList<>());
                    }
                }, e -> {
                    progress.setValue("");
                    addressesMutableLiveData.setValue(null);
                })
        );
    }

    /**
     * A success value of exactly 1 counts as a verified code. Any other value, such as 0, leaves
     * progress cleared and shows the wrong-code message without touching the success or user
     * LiveData.
     */
    public void sendOTP(String phone, String otp) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposable.add(model.sendOTP(phone, otp)
                .subscribe(userResponse -> {
                    if (1 == userResponse.getSuccess()) {
                        // The user is saved before userDetails and then success are published, so
                        // an observer reacting to success can already read the stored user.
                        userResponse.getUserDetails().saveUser();
                        userDetailsMutableLiveData.setValue(userResponse.getUserDetails());
                        success.setValue(true);
                        progress.setValue("");
                    } else {
                        progress.setValue("");
                        message.setValue(Utils.getStringRes(R.string.code_not_correct));
                    }
                }, e -> {
                    progress.setValue("");
                    // The message is the error text, a space, and the exception's message, for
                    // example the error text followed by " timeout"; a null exception message
                    // appears as "null".
                    message.setValue(Utils.getStringRes(R.string.error) + " " + e.getMessage());
                })
        );
    }

    /**
     * Same request as sendOTP() but it never touches progress or message, so a non-1 success value
     * or an error leaves every LiveData unchanged.
     */
    public void sendOTPSilent(String phone, String otp) {
        disposable.add(model.sendOTP(phone, otp)
                .subscribe(userResponse -> {
                    if (1 == userResponse.getSuccess()) {
                        userResponse.getUserDetails().saveUser();
                        userDetailsMutableLiveData.setValue(userResponse.getUserDetails());
                        success.setValue(true);
                    }
                }, e -> {
                    // errors are ignored in silent mode
                })
        );
    }

    /**
     * Publishes into the shared emptyResponse LiveData, which support() also uses, so an observer
     * cannot tell from the value alone which call produced it.
     */
    public void removeAddress(Address address) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(userModel.deleteAddress(address)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    emptyResponseMutableLiveData.setValue(response);
                }, e -> {
                    progress.setValue("");
                    // A failed request is turned into an EmptyResponse with success 2, so
                    // observers get a response object in every completed case instead of null.
                    EmptyResponse response = new EmptyResponse();
                    response.setSuccess(2);
                    emptyResponseMutableLiveData.setValue(response);
                })
        );
    }

    /**
     * Same result handling as removeAddress(), including success 2 on error.
     */
    public void support(String subject, String body) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(userModel.support(subject, body)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    emptyResponseMutableLiveData.setValue(response);
                }, e -> {
                    progress.setValue("");
                    EmptyResponse response = new EmptyResponse();
                    response.setSuccess(2);
                    emptyResponseMutableLiveData.setValue(response);
                })
        );
    }

    /**
     * Unlike the other calls, success ends with "HIDEDIALOG" rather than an empty string. On
     * error, progress is the only thing updated, so checkResponse keeps its previous value.
     */
    public void check(String phone) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.CheckResponse(phone)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(userResponse -> {
                    progress.setValue("HIDEDIALOG");
                    // The user is stored only when the response carries user details, but the
                    // response is published either way.
                    if (userResponse != null)
                        if (userResponse.getUserDetails() != null) {
                            userResponse.getUserDetails().saveUser();
                        }
                    checkResponseMutableLiveData.setValue(userResponse);
                }, e -> {
                    progress.setValue("HIDEDIALOG");
                })
        );
    }

    /**
     * Handles its result exactly as check() does and publishes into the same checkResponse
     * LiveData, so one observer serves both the first check and a resend.
     */
    public void reSendCode(String phone) {
        progress.setValue(Utils.getStringRes(R.string.loading));
        disposables.add(model.reSendCode(phone)
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(userResponse -> {
                    progress.setValue("HIDEDIALOG");
                    if (userResponse != null)
                        if (userResponse.getUserDetails() != null) {
                            userResponse.getUserDetails().saveUser();
                        }
                    checkResponseMutableLiveData.setValue(userResponse);
                }, e -> {
                    progress.setValue("HIDEDIALOG");
                })
        );
    }

    public MutableLiveData<Boolean> getSuccess() {
        return success;
    }

    public MutableLiveData<UserDetails> getUserDetailsMutableLiveData() {
        return userDetailsMutableLiveData;
    }

    public MutableLiveData<UserResponse> getCheckResponseMutableLiveData() {
        return checkResponseMutableLiveData;
    }

    public MutableLiveData<UserResponse> getUserResponseMutableLiveData() {
        return userResponseMutableLiveData;
    }

    public MutableLiveData<List<Address>> getAddressesMutableLiveData() {
        return addressesMutableLiveData;
    }

    /**
     * Clears both composites so that any pending request is disposed and its callbacks no longer
     * write to LiveData.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposable.clear();
        disposables.clear();
    }

}
