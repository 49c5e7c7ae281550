/*
 * Verifies a four-character code typed into four single-character fields, then routes the user
 * onward. Each field has its own TextWatcherListener, which animates new characters and moves
 * focus forward or back. Once all four fields hold a character, the listener sends the code
 * silently through LoginViewModel; the login button sends it explicitly. When the view model
 * publishes non-null user details, an address fetch follows, and its result decides between
 * Register (empty stored full name) and home. A countdown on the timer view gates resending, and
 * from the second resend click on, with user details present, Register opens instead.
 */
package me.hashcode.tawseel.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.TimeType;
import me.hashcode.tawseel.utils.TimerCounter;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

import timber.log.Timber;

public class OTP extends BaseActivity {

    @BindView(R.id.editTextone)
    EditText editText_one;

    @BindView(R.id.editTexttwo)
    EditText editTexttwo;

    @BindView(R.id.editTextthree)
    EditText editTextthree;

    @BindView(R.id.editTextfour)
    EditText editTextfour;

    @BindView(R.id.timer)
    TextView timer;

    /**
     * Countdown length handed to TimerCounter as seconds; the label is preset to "1:00" until the
     * first tick replaces it.
     */
    static final int sec = 59;

    TimerCounter timerCounter;

    LoginViewModel model;

    UserDetails userDetails;

    /**
     * Counts clicks on the timer view for this activity instance; saveInstanceState does not store
     * it, so a recreated activity starts again at 0.
     */
    int resendCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
    }

    @Override
    protected void initVaribles() {
        // A missing "userDetails" entry leaves the field null, which timer() checks before saving
        // it.
        userDetails = data.getParcelable("userDetails");
    }

    @Override
    protected void saveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        // Uses the same key initVaribles reads, so the details survive recreation.
        bundle.putParcelable("userDetails", userDetails);
        super.saveInstanceState(bundle, persistableBundle);
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);
        model.getUserDetailsMutableLiveData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetails) {
                // Only non-null details lead to the address request, whose result drives the
                // navigation below.
                if (userDetails != null) {
                    model.getAddress();
                }
            }
        });

        model.getAddressesMutableLiveData().observe(this, new Observer<List<Address>>() {
            @Override
            public void onChanged(List<Address> addresses) {
                // A null list counts as a failed request: the user stays here with an error toast.
                if (addresses == null) {
                    messagesHandler.showToast(R.string.error);
                } else {
                    // Checks the stored user, not the list. An empty full name opens Register, and
                    // finishAffinity also finishes the activities beneath this one in the task.
                    if (TextUtils.isEmpty(UserDetails.readUser().getFullname())) {
                        startActivity(Register.class);
                        finishAffinity();
                    } else {
                        home();
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // Each field gets its own listener so the pop-in animation resizes the field that changed;
        // the focus logic reads all four fields whichever one changed.
        editText_one.addTextChangedListener(new TextWatcherListener(editText_one));
        editTexttwo.addTextChangedListener(new TextWatcherListener(editTexttwo));
        editTextthree.addTextChangedListener(new TextWatcherListener(editTextthree));
        editTextfour.addTextChangedListener(new TextWatcherListener(editTextfour));

        timer.setText("1:00");
        // Both callbacks go through runOnUiThread, so the label is only touched on the main thread
        // whatever thread TimerCounter calls back on.
        timerCounter = new TimerCounter(sec, TimeType.Second, new TimerCounter.OnTimerTick() {
            @Override
            public void onTimerTick(String duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timer.setText(duration);
                    }
                });
            }
        }, new TimerCounter.OnTimerFinished() {
            @Override
            public void onfinished(String duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabling the view here is what makes timer() clickable again; it
                        // stays disabled while counting.
                        timer.setEnabled(true);
                        timer.setText(R.string.resend_code);
                    }
                });

            }
        });
        timerCounter.startTimer();
        // Disabled from the start so resend clicks are ignored until the first countdown ends.
        timer.setEnabled(false);
    }


    @OnClick(R.id.timer)
    public void timer() {
        // Disables the view and restarts the countdown before acting, so the next click has to
        // wait for the next finish.
        timer.setEnabled(false);
        timerCounter.startTimer();
        resendCounter++;
        // Example: the first click makes resendCounter 1 and resends to the phone kept in shared
        // preferences. The second makes it 2 and, when userDetails is set, saves them and opens
        // Register. With userDetails null, every click resends.
        if (resendCounter >= 2 && userDetails != null) {
            userDetails.saveUser();
            activity.startActivity(Register.class);
        } else {
            model.reSendCode(Utils.getSharedPrefrences("phone", ""));
        }

    }

    @OnClick(R.id.login)
    public void login() {
        // Joins the four fields in order; only an entirely empty result is rejected, so a partly
        // filled code is still sent.
        String otp = editText_one.getText().toString() +
                editTexttwo.getText().toString() +
                editTextthree.getText().toString() +
                editTextfour.getText().toString();
        if (TextUtils.isEmpty(otp)) return;
        model.sendOTP(Utils.getSharedPrefrences("phone", ""), otp);
    }

    /**
     * Shared logic for the four fields: onTextChanged animates only the bound field, while
     * afterTextChanged looks at all four.
     */
    public class TextWatcherListener implements TextWatcher {
        EditText editText;

        public TextWatcherListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // before == 0 and count == 1 means exactly one character was inserted without
            // replacing any. Deletions and multi-character pastes don't animate.
            if (i1 == 0 && i2 == 1) {
                animatePopIn();
            }
        }

        private void animatePopIn() {
            // Grows the text size from 1 px to the size the paint holds when the animation starts,
            // over 200 ms. The overshoot interpolator briefly passes that size before settling.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, editText.getPaint().getTextSize());
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The pixel unit matches getTextSize, which returns pixels, so the final size
                    // equals the starting size.
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reacts only when the changed field ends with exactly one or zero characters.
            if (editable.length() == 1) {
                // All four filled: the joined code goes out through sendOTPSilent with no button
                // press.
                if (editText_one.length() == 1 && editTexttwo.length() == 1 && editTextthree.length() == 1 && editTextfour.length() == 1) {
                    String otp = editText_one.getText().toString() +
                            editTexttwo.getText().toString() +
                            editTextthree.getText().toString() +
                            editTextfour.getText().toString();
                    Timber.e("otp silent");
                    if (TextUtils.isEmpty(otp)) return;
                    model.sendOTPSilent(Utils.getSharedPrefrences("phone", ""), otp);
                } else {
                    // These checks run in sequence and each may move focus, so the last match
                    // wins. Example: with fields one and two filled and three empty, focus goes to
                    // two, then to three, and stays on three.
                    if (editText_one.length() == 1)
                        editTexttwo.requestFocus();
                    if (editTexttwo.length() == 1)
                        editTextthree.requestFocus();
                    if (editTextthree.length() == 1)
                        editTextfour.requestFocus();
                }
            } else if (editable.length() == 0) {
                // The same cascade runs backwards. Example: clearing field two while three and
                // four are empty moves focus to three, then two, and ends on field one.
                if (editTextfour.length() == 0)
                    editTextthree.requestFocus();
                if (editTextthree.length() == 0)
                    editTexttwo.requestFocus();
                if (editTexttwo.length() == 0)
                    editText_one.requestFocus();
            }
        }
    }

}
