/*
 * Shows and edits the saved user's name, phone and email. The save button's own label acts as the
 * mode: when it shows the edit text, a click unlocks the fields. When it shows anything else, a
 * click checks the phone and name and sends a multipart update through APIClient. A successful
 * reply replaces the saved user. The addresses button opens the Addresses screen.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.api.models.user.UserResponse;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccount extends BaseActivity {

    public static final String TAG = "MyAccount";
    LoginViewModel model;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.email)
    EditText email;

    /**
     * Stays null when the extras carry no KEY_ADDRESS.
     */
    Address selected;

    boolean first = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);


    }

    @Override
    @OnClick(R.id.addresses)
    public void addAddress() {
        startActivity(Addresses.class);
    }

    @Override
    protected void initVaribles() {
        selected = data.getParcelable("KEY_ADDRESS");
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.save_account)
    public void save(TextView button) {
        // The first click switches the form to edit mode
        if (button.getText().toString() != null && button.getText().toString().equalsIgnoreCase(Utils.getStringRes(R.string.edit))) {
            name.setEnabled(true);
            email.setEnabled(true);
            phone.setEnabled(true);
            button.setText(R.string.save);
            return;
        }
        String fullName = name.getText().toString();
        String phones = phone.getText().toString();

        // A phone error is shown as a toast here, not on the field, and validatePhone is called a
        // second time to build that toast.
        String error = Utils.validatePhone(phone.getText().toString());
        if (!TextUtils.isEmpty(error)) {
            messagesHandler.showToast(Utils.validatePhone(phone.getText().toString()));
            return;
        }
        // Only the name and phone are checked before sending; the email goes as typed, and an
        // empty email is left out by update.
        if (TextUtils.isEmpty(fullName))
            messagesHandler.showToast(R.string.enter_name);
        else
            update(fullName, phones, email.getText().toString(), "");
    }

    /**
     * Builds a multipart form body. ta_cli_id is always sent from the saved user, while the name,
     * phone and email parts are added only when non-empty; an empty email therefore omits
     * cli_email.
     */
    private void update(String username, String phones, String emailVal, String call) {

        UserDetails userDetails = UserDetails.readUser();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ta_cli_id", userDetails.getUser_id());
        if (!TextUtils.isEmpty(username))
            builder.addFormDataPart("cli_name", username);
        if (!TextUtils.isEmpty(phones))
            builder.addFormDataPart("cli_phone_number", phones);
        if (!TextUtils.isEmpty(emailVal))
            builder.addFormDataPart("cli_email", emailVal);

        // The progress dialog opened here is closed in both onResponse and onFailure.
        activity.messagesHandler.showProgressBar(R.string.loading, false);

        APIClient.getInstance().update(builder.build()).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                activity.messagesHandler.hideDialog();
                // Success needs all four conditions: an HTTP success code, a body, getSuccess()
                // equal to 1, and user details. The saved user is then overwritten with the
                // details the server returns.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1 && response.body().getUserDetails() != null) {
                    response.body().getUserDetails().saveUser();
                    activity.messagesHandler.showToast(R.string.updated_Successfully);
                } else if (response.body() == null)
                    activity.messagesHandler.showToast(R.string.failed_to_update_profile);
                else {
                    activity.messagesHandler.showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                activity.messagesHandler.hideDialog();
                // On network or parsing failure, the throwable's message is shown as a toast.
                activity.messagesHandler.showToast(t.getMessage());
            }
        });
    }


    @Override
    public void initViews() {
        super.initViews();
        // The form is filled from the saved user, and the activity goes home if no user is saved.
        UserDetails userDetails = UserDetails.readUser();
        if (userDetails == null) {
            home();
        } else {
            name.setText(userDetails.getFullname());
            email.setText(userDetails.getEmail());
            phone.setText(userDetails.getPhone_number());
        }
    }
}
