/*
 * Asks for the user's name and saves it to the profile through a multipart update request. The
 * user details come from the launching bundle or, failing that, the stored user, and supply the
 * id, phone and email sent with the typed name. A successful reply saves the returned details and
 * goes home; otherwise a toast shows the server's message or a fixed failure text. A view-model
 * observer also goes home whenever user details with a full name are published.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.api.models.user.UserResponse;
import me.hashcode.tawseel.utils.FileNameUtils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends BaseActivity {


    @BindView(R.id.name)
    public EditText name;

    LoginViewModel model;

    UserDetails userDetails;

    @Override
    protected void initVaribles() {
        // Falls back to the user stored by saveUser when the bundle carries none.
        userDetails = data.getParcelable("userDetails");
        if (userDetails == null)
            userDetails = UserDetails.readUser();
    }

    @Override
    protected void saveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        bundle.putParcelable("userDetails", userDetails);
        super.saveInstanceState(bundle, persistableBundle);
    }

    @Override
    protected void onCreate(Bundle onSaveInstinateState) {
        super.onCreate(onSaveInstinateState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);
        model.getUserDetailsMutableLiveData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetails) {
                // Only details with a non-empty full name are saved and lead home; anything else
                // is ignored and the user stays here.
                if (userDetails != null && !TextUtils.isEmpty(userDetails.getFullname())) {
                    userDetails.saveUser();
                    home();
                }
            }

        });
    }

    @Override
    public void initViews() {
        super.initViews();
        if (userDetails == null)
            home();
        // Any editor action, such as the keyboard's done key, submits the form, and returning true
        // consumes it.
        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login();
                return true;
            }
        });
    }

    @OnClick(R.id.login)
    public void login() {
        // A blank name stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(name.getText().toString())) {
            messagesHandler.showToast(R.string.enter_name);
            return;
        }
        String name = this.name.getText().toString();
        String number = userDetails.getPhone_number();
        String email = userDetails.getEmail();
        // Always empty here, so update attaches no file on this path.
        String video = "";
        update(name, number, email, video);
    }

    private void update(String name, String number, String email, String video) {
        if (userDetails == null) home();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The user id is always sent. The other fields are added only when non-empty, so an empty
        // email is left out rather than sent blank.
        builder.addFormDataPart("ta_cli_id", userDetails.getUser_id());
        if (!TextUtils.isEmpty(name))
            builder.addFormDataPart("cli_name", name);
        if (!TextUtils.isEmpty(number))
            builder.addFormDataPart("cli_phone_number", number);
        if (!TextUtils.isEmpty(email))
            builder.addFormDataPart("cli_email", email);
        if (!TextUtils.isEmpty(video)) {
            try {
                // The file is compressed first and sent under a random name. If compression throws
                // IOException, the part is skipped and the update goes ahead without it.
                File compressedVideo = new Compressor(this.activity).compressToFile(new File(video));
                builder.addFormDataPart("ta_invoice", FileNameUtils.getRandomName(compressedVideo),
                        RequestBody.create(MediaType.parse("image/*"), compressedVideo));
            } catch (IOException e) {
            }
        }
        // The progress dialog is hidden again in both onResponse and onFailure.
        activity.messagesHandler.showProgressBar(R.string.loading, false);
        APIClient.getInstance().update(builder.build()).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                activity.messagesHandler.hideDialog();
                // Any of four failures ends here: an HTTP error, no body, a success flag other
                // than 1, or no user details in the body.
                if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() != 1 || response.body().getUserDetails() == null) {
                    // With a body, the server's own message is shown; without one, the fixed
                    // failure text.
                    if (response.body() == null)
                        activity.messagesHandler.showToast(R.string.failed_to_update_profile);
                    else
                        activity.messagesHandler.showToast(response.body().getMessage());
                    return;
                }
                // The returned details replace the stored user before going home.
                response.body().getUserDetails().saveUser();
                activity.messagesHandler.showToast(R.string.updated_Successfully);
                home();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                activity.messagesHandler.hideDialog();
                activity.messagesHandler.showToast(t.getMessage());
            }
        });
    }
}
