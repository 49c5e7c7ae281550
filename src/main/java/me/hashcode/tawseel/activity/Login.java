/*
 * Takes a phone number, checks it locally, asks LoginViewModel to look it up, and then opens the
 * next screen based on the reply. A reply with no user details, or with an empty user id, opens
 * OTP at once. A reply for a known user saves the user, requests that user's addresses, and picks
 * either the home class or Register. That screen opens only when the address LiveData emits. The
 * private intent field carries the pending navigation from the check observer to the address
 * observer.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserResponse;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

public class Login extends BaseActivity {

    @BindView(R.id.phone)
    public EditText phone;
 
    LoginViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
    }


    @Override
    protected void initVaribles() {

    }

    @Override
    public void initViewModels() {
        // ViewModelProviders.of(this) gives back the same LoginViewModel instance for this
        // activity across configuration changes.
        model= ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);



        model.getCheckResponseMutableLiveData().observe(this, new Observer<UserResponse>() {
            @Override
            public void onChanged(UserResponse responseBody) {
                // Null values are ignored, so an empty or cleared LiveData value never triggers
                // navigation.
                if (responseBody==null)
                    return;
                Intent intent;
                // OTP is the default target and stays chosen when user details are null or the
                // user id is empty.
                Class<?> cls = OTP.class;
                Bundle bundle =new Bundle();

                if (responseBody.getUserDetails() != null && !TextUtils.isEmpty(responseBody.getUserDetails().getUser_id())) {
                    // The address request is sent here, and the addresses observer below later
                    // launches the intent stored in the field.
                    model.getAddress(responseBody.getUserDetails().getUser_id());
                    cls = BaseActivity.homeClass;
                    // A known user with an empty full name is sent to Register instead of home,
                    // for example user id "5" with a blank fullname.
                    if (TextUtils.isEmpty(responseBody.getUserDetails().getFullname()))
                        cls = Register.class;
                    responseBody.getUserDetails().saveUser();
                    // The saved user details travel inside the "data" bundle extra, under the key
                    // "userDetails".
                    bundle.putParcelable("userDetails", responseBody.getUserDetails());
                }

                intent = new Intent(activity, cls);
                intent.putExtra("data", bundle);
                // The intent is stored in the field so that the addresses observer can start it
                // after this method returns.
                Login.this.intent=intent;
                // Known users are forwarded once their addresses have loaded
                if (responseBody.getUserDetails() == null || TextUtils.isEmpty(responseBody.getUserDetails().getUser_id()))
                    startActivity(intent);
            }
        });

        // The address list is used only as a signal: any emission, including an empty or null
        // list, starts the pending intent if one is stored.
        model.getAddressesMutableLiveData().observe(this, new Observer<List<Address>>() {
            @Override
            public void onChanged(List<Address> addresses) {
                if (Login.this.intent!=null)
                    activity.startActivity(Login.this.intent);
            }
        });
    }

    private Intent intent;

    @Override
    public void initViews() {
        super.initViews();
        // Any editor action, such as the keyboard's done or go key, runs the same login flow as
        // the button, whatever the action id.
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                login();
                return true; // consume.
            }
        });
    }

    @OnClick(R.id.login)
    public void login() {
        // Both preferences are written before validation, so a phone number that fails the checks
        // below is still saved under "phone".
        Utils.saveSharedPrefrences("introoo","1");

        Utils.saveSharedPrefrences("phone",phone.getText().toString());
        // Utils.validatePhone returns an error text, and a non-empty result is shown on the field
        // itself.
        String error=Utils.validatePhone(phone.getText().toString());
        if (!TextUtils.isEmpty(error))
        {
            phone.setError(error);
            return;
        }

        // matches needs the whole string to be digits, so input such as "+966..." or "05 12" shows
        // the toast instead of calling check.
        if (phone.getText().toString().matches("\\d+"))
            model.check(phone.getText().toString());
        else
            messagesHandler.showToast(R.string.enter_valid_phone);

    }
}
