/*
 * Holds the LiveData channels the view models share: progress text, messages, toasts, an
 * EmptyResponse result and a start-up response, plus a CompositeDisposable that subclasses add
 * request subscriptions to. startUp() picks the start-up call by whether a stored user exists,
 * runs it on the IO scheduler and delivers it on the main thread. It then publishes the response,
 * or null on failure. A static force-logout LiveData is created lazily and shared by all
 * instances.
 */
package me.hashcode.tawseel.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

public class BaseViewModel extends ViewModel {

    MutableLiveData<String> progress = new MutableLiveData<String>();
    MutableLiveData<String> message = new MutableLiveData<String>();
    public CompositeDisposable disposables = new CompositeDisposable();
    MutableLiveData<String> toast = new MutableLiveData<String>();
    public MutableLiveData<EmptyResponse> emptyResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Static, so one instance is shared by every view model and every caller of getForceLogout();
     * nothing in this class sets a value on it.
     */
    private static MutableLiveData<Boolean> forceLogout;
    private MutableLiveData<StartUpResponse> startUpResponseMutableLiveData = new MutableLiveData<>();

    BaseViewModel(){}

    public MutableLiveData<EmptyResponse> getEmptyResponseMutableLiveData() {
        return emptyResponseMutableLiveData;
    }

    public MutableLiveData<String> getToast() {
        return toast;
    }

    public MutableLiveData<String> getProgress() {
        return progress;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public static MutableLiveData<Boolean> getForceLogout() {
        if (forceLogout == null) {
            forceLogout = new MutableLiveData<>();
        }
        return forceLogout;
    }

    public MutableLiveData<StartUpResponse> getStartUpResponseMutableLiveData() {
        return startUpResponseMutableLiveData;
    }

    /**
     * observeOn(mainThread) is what lets startUp() call setValue() in its callbacks, since
     * LiveData.setValue must run on the main thread.
     */
    private Single<StartUpResponse> startUpRequest() {

        UserDetails details = UserDetails.readUser();
        if (details == null)
            return APIClient.getInstance().startUp()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        else {
            return APIClient.getInstance().startUp(details.getUser_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public void startUp() {
        progress.setValue(Utils.getStringRes(R.string.loading));
        // Both doOnDispose actions run only if the subscription is disposed before the request
        // finishes, for example when a subclass clears the composite in onCleared(), and observers
        // then receive both the empty string and "HIDEDIALOG".
        disposables.add(startUpRequest()
                .doOnDispose(() -> {
                    progress.setValue("");
                })
                .doOnDispose(() -> {
                    progress.setValue("HIDEDIALOG");
                })
                .subscribe(response -> {
                    progress.setValue("");
                    startUpResponseMutableLiveData.setValue(response);
                }, e -> {
                    progress.setValue("");
                    startUpResponseMutableLiveData.setValue(null);
                })
        );
    }

}
