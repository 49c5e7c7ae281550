/*
 * Shows a countdown from 120, written as mm:ss, with a ripple animation while an order waits for a
 * driver. initViews starts a TimerCounter with two callbacks. The first lowers sec and displays
 * it. The second, marked as the no-driver case, sends setInvalidc for the current user and the
 * host's orderId, shows a toast and closes the host activity. Both callbacks post their work to
 * the UI thread because they touch views and the activity, and onDestroy cancels the timer.
 */
package me.hashcode.tawseel.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.islam.custom.RibbleBackground;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.StepBackup;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.TimeType;
import me.hashcode.tawseel.utils.TimerCounter;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitingDriver extends BaseFragment {


    public static final String TAG = "WaitingDriver";
    /**
     * Seconds left on the display. It is set once when the fragment is built and lowered before
     * each display, so the first text shown is 01:59; initViews does not reset it.
     */
    int sec = 120;
    @BindView(R.id.rippleBackground) RibbleBackground rippleBackground;
    @BindView(R.id.timer) TextView timer;

    OrdersViewModel model;

    private TimerCounter timerCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_waiting_accept, container, false);
        return view;
    }

    @Override
    public void initViews() {
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);

        rippleBackground.startRippleAnimation();

        // Built with the same 120 that sec starts from, so the display and the timer count the
        // same span.
        timerCounter = new TimerCounter(120L, TimeType.Second, s -> {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        --sec;
                        String timerStr = "";
                        // The minute part is fixed at 01 when sec is 60 or more and 00 otherwise,
                        // so the text is right only while sec stays below 120. Example: sec 65
                        // gives 01, then 65-60 is 5, which is 9 or less, so a 0 is added for
                        // 01:05. Sec 42 gives 00:42 and sec 7 gives 00:07.
                        if (sec >= 60) {
                            timerStr = timerStr.concat("01");
                            timerStr = timerStr.concat(":");
                            if (sec - 60 > 9) {
                                timerStr = timerStr.concat(String.valueOf(sec - 60));
                            } else {
                                timerStr = timerStr.concat(String.valueOf("0" + (sec - 60)));
                            }
                        } else {
                            timerStr = timerStr.concat("00");
                            timerStr = timerStr.concat(":");
                            if (sec > 9) {
                                timerStr = timerStr.concat(String.valueOf(sec));
                            } else {
                                timerStr = timerStr.concat(String.valueOf("0" + sec));
                            }
                        }
                        timer.setText(timerStr);
                    } catch (Exception ex) {
                        Log.e("waitingfd", ex.getMessage() + "witing");
                    }
                }
            });

        }, s -> {
            //no driver accept order
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // enqueue is asynchronous and both callbacks ignore the result, so the toast
                    // and finish below run at once without waiting for the server. The cast needs
                    // StepBackup as the host.
                    APIClient.getInstance().setInvalidc(UserDetails.readUser().getUser_id(), ((StepBackup) activity).orderId).
                            enqueue(new Callback<EmptyResponse>() {
                                @Override
                                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                                }

                                @Override
                                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                                }
                            });
                    activity.messagesHandler.showToast(R.string.no_driver_found);
                    // Finishing the host also destroys this fragment, and onDestroy then cancels
                    // the timer.
                    activity.finish();
                }
            });
        });
        timerCounter.startTimer();
    }

    @OnClick(R.id.rippleBackground)
    public void next() {
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before initViews created the timer.
        if (timerCounter != null) {
            timerCounter.cancel();
        }
    }
}
