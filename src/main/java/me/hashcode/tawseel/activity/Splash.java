/*
 * Shows the launch screen, asks the server for start-up data and picks the next screen from the
 * reply. initViews starts the request after a 200 ms delay. The observer in initViewModels handles
 * the result. A null reply means the request failed, and a dialog offers retry or exit. Otherwise
 * the locations, settings and categories are cached, the stored user is checked against the one
 * the server returned, and an intent for the chosen screen, carrying that user under "data", is
 * handed to shouldUpdate.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

public class Splash extends BaseActivity {
    long startTime = System.currentTimeMillis();
    LoginViewModel loginViewModel;

    @Override
    public void initViewModels() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // The observer is bound to this activity's lifecycle, so replies that arrive after the
        // activity is destroyed are dropped.
        loginViewModel.getStartUpResponseMutableLiveData().observe(this, new Observer<StartUpResponse>() {
            @Override
            public void onChanged(StartUpResponse startUpResponse) {
                // A null value is how a failed start-up call shows up here. Retry calls startUp
                // again, which feeds this same observer. The other button closes every activity in
                // the task.
                if (startUpResponse == null) {
                    messagesHandler.showMessageDialog(Utils.getStringRes(R.string.network_fail),
                            Utils.getStringRes(R.string.retry_connection),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loginViewModel.startUp();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishAffinity();
                                }
                            }, false);
                } else {
                    // The default target is the home screen. The checks below may replace it, and
                    // the Intro check further down overrides any earlier choice.
                    Class cls = BaseActivity.homeClass;
                    // Each part of the reply is cached only when present, so a partial reply keeps
                    // whatever was cached before for the missing parts.
                    if (startUpResponse.getLocations() != null) {
                        City.saveCities(startUpResponse.getLocations());
                    }
                    if (startUpResponse.getSettingResponse() != null) {
                        startUpResponse.getSettingResponse().save();
                    }
                    if (startUpResponse.getCategoryResponse() != null) {
                        startUpResponse.getCategoryResponse().save();
                    }
                    // The stored user is refreshed only when its phone number matches the server's
                    // user, compared without regard to case. A different number removes the stored
                    // user instead.
                    if (startUpResponse.getUserDetails() != null) {
                        UserDetails readUser = UserDetails.readUser();
                        if (readUser != null) {
                            if (readUser.getPhone_number().equalsIgnoreCase(startUpResponse.getUserDetails().getPhone_number())) {
                                // The addresses come inside the user object, so they are wrapped
                                // in an AddressesResponse with success "1" so they can be cached
                                // the same way.
                                AddressesResponse addressesResponse = new AddressesResponse();
                                addressesResponse.setSuccess("1");
                                addressesResponse.setAddresses(startUpResponse.getUserDetails().getAddress());
                                addressesResponse.setMessage(startUpResponse.getMessage());
                                addressesResponse.saveAddresses();
                                startUpResponse.getUserDetails().saveUser();
                                // An empty full name sends the user to Register. Otherwise a
                                // non-empty message on the user sends them to MessageActivity.
                                if (TextUtils.isEmpty(startUpResponse.getUserDetails().getFullname())) {
                                    cls = Register.class;
                                } else if (!TextUtils.isEmpty(startUpResponse.getUserDetails().getMessage())) {
                                    cls = MessageActivity.class;
                                }
                            } else {
                                UserDetails.removeUser();
                            }
                        }
                    }
                    // This runs after the reconciliation above. When readUser returns null, or a
                    // user that is not equal (by UserDetails.equals) to the server's user, Intro
                    // is chosen instead.
                    if (UserDetails.readUser() == null || !UserDetails.readUser().equals(startUpResponse.getUserDetails())) {
                        cls = Intro.class;
                    }
                    Intent intent = new Intent(activity, cls);
                    Bundle bundle = new Bundle();
                    // The server's user, possibly null, travels under "userDetails" inside a
                    // bundle stored as the "data" extra.
                    bundle.putParcelable("userDetails", startUpResponse.getUserDetails());
                    intent.putExtra("data", bundle);
                    shouldUpdate(intent);
                }
            }
        });
    }

    @Override
    protected void initVaribles() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // The 200 ms delay pushes the start-up call past the first layout pass, so the splash
        // layout can appear first.
        new Handler().postDelayed(() -> {
            loginViewModel.startUp();
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launcher theme and the window features are set before super.onCreate and
        // setContentView, because Android applies them only at that point.
        setTheme(R.style.AppTheme_Launcher);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

}
