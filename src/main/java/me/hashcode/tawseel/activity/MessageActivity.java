/*
 * Shows the general message stored on the saved user, falling back to home when there is no user
 * or the message is empty. Both the skip button and the back key go home, and the account button
 * opens MyAccount.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.user.UserDetails;

public class MessageActivity extends BaseActivity {

    public static final String TAG = "MessageActivity";
    /**
     * The message view is filled in onPostResume.
     */
    @BindView(R.id.message)
    TextView message;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }


    @Override
    public void initViewModels() {

    }

    @Override
    protected void initVaribles() {

    }

    @Override
    public void initViews() {
        super.initViews();

    }

    /**
     * Runs on every return to the foreground, so the saved user is read again each time; a message
     * cleared while away sends the user home.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        UserDetails userDetails = UserDetails.readUser();
        if (userDetails == null) {
            home();
        } else {
            String generalMessage = userDetails.getMessage();
            if (TextUtils.isEmpty(generalMessage)) {
                home();
            } else
                message.setText(generalMessage);
        }
    }

    /**
     * One method serves both the skip button click and the system back key, replacing the default
     * back behaviour with home().
     */
    @OnClick(R.id.skip)
    @Override
    public void onBackPressed() {
        home();
    }

    @OnClick(R.id.my_account)
    public void myAccount() {
        startActivity(MyAccount.class);
    }

}
