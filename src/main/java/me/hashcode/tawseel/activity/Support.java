/*
 * Contact screen offering three channels: a support message sent through LoginViewModel.support,
 * the device mail app, and phone calls. send checks that title and message are filled, and the
 * response observer shows a sent toast only when the reply message contains "success". Each call
 * handler sets phone first, then dials or asks for CALL_PHONE with REQUEST_PHONE_CALL;
 * onRequestPermissionsResult then dials whatever phone holds. Keyboard show and hide events move
 * the MotionLayout between its end and start states.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.utils.KeyboardUtils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

public class Support extends BaseActivityView
{
    /**
     * The same request code is used by every call handler and checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 100;
    public static final String TAG = "Support";
    @BindView(R.id.order_subject) TextView title;
    @BindView(R.id.order_text) TextView message;

    /**
     * Created in initViewModels; send needs it to be set before the button is pressed.
     */
    LoginViewModel model;
    @BindView(R.id.activity_root)
    MotionLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        putContentViewNoBar(R.layout.activity_contact);
    }

    @Override
    protected void initVaribles()
    {

    }

    @OnClick({R.id.mail, R.id.mail_us})
    public void showMail()
    {
        Intent intent=new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        // The address, subject and body are each URI-encoded into the mailto data; the body is
        // left empty.
        intent.setData(Uri.parse("mailto:" + Uri.encode("contact@company.example") + "?subject=" +
                Uri.encode("support")+"&body="+ Uri.encode("")));
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    @Override
    public void initViews()
    {
        super.initViews();
        // The callbacks map a shown keyboard to its height and a hidden one to 0, so toggleViews
        // can treat any positive value as visible.
        new KeyboardUtils(activity)
        {
            @Override
            public void onShowKeyboard(int keyboardHeight)
            {
                toggleViews(keyboardHeight);
            }

            @Override
            public void onHideKeyboard()
            {
                toggleViews(0);
            }
        };
    }

    // whether the keyboard was visible at the last toggle
    private boolean prevState = false;
    /**
     * Returns early when visibility has not changed, so show events with heights 300 and then 320
     * start only one transition.
     */
    public void toggleViews(int keyboardHeight)
    {
        if (prevState == (keyboardHeight > 0))
        {
            return;
        }

        prevState = (keyboardHeight > 0);

        // The end state while the keyboard shows, the start state once it hides.
        if (prevState)
            constraintLayout.transitionToEnd();
        else
            constraintLayout.transitionToStart();
    }

    @Override
    public void initViewModels()
    {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);

        model.getEmptyResponseMutableLiveData().observe(this, new Observer<EmptyResponse>()
        {
            @Override
            public void onChanged(EmptyResponse emptyResponse)
            {
                if (emptyResponse != null)
                {
                    // Success is a case-insensitive substring match on "success"; a null message
                    // counts as failure.
                    if (emptyResponse.getMessage() != null && emptyResponse.getMessage().toLowerCase().contains("success"))
                        messagesHandler.showToast(R.string.message_sent);
                    else
                        messagesHandler.showToast(R.string.message_failed);
                }
                else
                {
                    // A null response is also reported as a failed send.
                    messagesHandler.showToast(R.string.message_failed);
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the screen directly.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if(requestCode == REQUEST_PHONE_CALL)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Dials the number set by whichever call handler ran last, because the permission
                // callback has no other record of it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        }
    }

    /**
     * Overwritten by each call handler before use, and read again in onRequestPermissionsResult.
     */
    String phone = "0100000003";

    public void showCall()
    {
        phone = "0200000001";
        try
        {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            }
        }
        catch (Exception e)
        {
            Log.e("callus", String.valueOf(e.getMessage()));
        }
    }

    final String phone11 = "0200000001";
    final String phone12 = "0100000002";
    final String phonel = "0200000001";

    @OnClick({R.id.call_, R.id.call_us_})
    public void showCall_()
    {
        // phone is set before the permission check so that, if permission is requested, the result
        // callback dials this number.
        phone = "0100000002";
        try
        {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            }
        }
        catch (Exception e)
        {
            Log.e("callus", String.valueOf(e.getMessage()));
        }
    }

    @OnClick({R.id.call_m, R.id.call_us_m})
    public void showCall_m()
    {
        // Same flow as showCall_, with a different number stored in phone before dialing or asking
        // for permission.
        phone = "0200000001";
        try
        {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            }
        }
        catch (Exception e)
        {
            Log.e("callus", String.valueOf(e.getMessage()));
        }
    }

    @OnClick(R.id.send)
    public void send()
    {
        // The title is checked first, so when both fields are empty only the enter_title toast
        // appears.
        if (TextUtils.isEmpty(title.getText().toString()))
        {
            messagesHandler.showToast(R.string.enter_title);
            return;
        }
        else if (TextUtils.isEmpty(message.getText().toString()))
        {
            messagesHandler.showToast(R.string.enter_message);
            return;
        }
        // The outcome is reported later by the empty-response observer set up in initViewModels.
        model.support(title.getText().toString(), message.getText().toString());
    }
}
