/*
 * Tracks one order on screen while it moves through statuses 1 to 4: searching or waiting for the
 * store, preparing, delivering and delivered. The screen offers calling the driver or store,
 * cancelling, rating and viewing invoices. The order and its id come from the data bundle in
 * initVaribles, and each resume silently re-fetches the order through the view model. Fresh orders
 * pass through onReceive into showOrder, which redraws the screen and puts the latest order into
 * the activity result. A once-a-second TimerCounter redraws the countdown ring from the order's
 * set time and estimate. orderDetails, store and orderId are shared by all of these steps.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.OnClick;

import com.islam.custom.materialratingbar.MaterialRatingBar;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.dialogfragments.InvoicesDialog;
import me.hashcode.tawseel.dialogfragments.SelectionDialog;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.TimeType;
import me.hashcode.tawseel.utils.TimerCounter;
import me.hashcode.tawseel.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Step extends BaseActivityView {

    /**
     * Created in initViews. It passes the phone number it is given to showCall.
     */
    OnItemClickListener onCallClick;
    @BindView(R.id.call) View driverContainer;
    @BindView(R.id.driver) TextView driver;
    @BindView(R.id.status_delivered) ImageView status_delivered;
    @BindView(R.id.status_delivering) ImageView status_delivering;
    @BindView(R.id.status_fullfilling) ImageView status_fullfilling;
    @BindView(R.id.status_searching) ImageView status_searching;
    @BindView(R.id.delivered) TextView delivered;
    @BindView(R.id.delivering) TextView delivering;
    @BindView(R.id.fullfilling) TextView fullfilling;
    @BindView(R.id.searching) TextView searching;
    @BindView(R.id.circular_progress) CircularProgressIndicator circular_progress;
    @BindView(R.id.status_icon) ImageView status_icon;
    @BindView(R.id.cancel) View cancel;
    @BindView(R.id.order_time) TextView order_time;
    @BindView(R.id.order_id) TextView order_id;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.time_container) View order_time_container;
    @BindView(R.id.time_label) TextView time_label;
    @BindView(R.id.rating_view) View rating_view;
    @BindView(R.id.simpleRatingBar) MaterialRatingBar simpleRatingBar;
    @BindView(R.id.check_invoices) View check_invoices;
    public OrderDetails orderDetails;
    /**
     * false between onPause and onResume. showOrder still updates the result while paused, but
     * skips every view change.
     */
    private boolean isRunning = true;
    TimerCounter timerCounter;
    public int orderId;
    int sec = 120;
    /**
     * Makes the timer tick print only its first failure, after which the flag turns false.
     */
    boolean shouldLogError = true;
    Store store;
    public int previousStatus;
    /**
     * The last number chosen for a call, kept so onRequestPermissionsResult can dial it once
     * CALL_PHONE is granted.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_step);
    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // These keys match the ones initVaribles reads, so a recreated activity restores the same
        // order, id and store.
        outState.putParcelable("ORDER", orderDetails);
        outState.putInt("ORDERID", orderId);
        outState.putInt("previousStatus", previousStatus);
        outState.putParcelable("KEY_STORE", store);
        Timber.e("saveInstanceState " + orderId);
        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initVaribles() {
        // The store falls back to the order's own store. The id comes from the order when one is
        // present, otherwise from "ORDERID" together with "previousStatus". Any exception is
        // swallowed, leaving orderId at 0, and initViews then closes the screen.
        try {
            orderDetails = data.getParcelable("ORDER");
            store = data.getParcelable("KEY_STORE");
            if (store == null && orderDetails != null) {
                store = orderDetails.getStore();
            }
            if (orderDetails == null) {
                orderId = data.getInt("ORDERID");
                previousStatus = data.getInt("previousStatus");
            } else {
                orderId = orderDetails.getOrd_id();
            }
            Timber.e("saveInstanceState orderId" + orderId);
        } catch (Exception e) {
        }
    }

    @Override
    public void initViewModels() {
        observe(this.model);
        // A null order opens an error dialog. Inside it, the observed value is the null parameter,
        // so the retry always re-requests by orderId.
        model.getOrderLiveData().observe(this, new Observer<OrderDetails>() {
            @Override
            public void onChanged(OrderDetails orderDetails) {
                if (orderDetails != null) {
                    onReceive(orderDetails);
                } else {
                    activity.messagesHandler.showMessageDialog(Utils.getStringRes(R.string.error), Utils.getStringRes(R.string.cannot_load_order), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderDetails != null) {
                                Timber.e("onResume " + orderDetails.getAddr_id());
                                model.getOrderDetails("" + orderDetails.getOrd_id());
                            } else {
                                Timber.e("onResume " + orderId);
                                model.getOrderDetails("" + orderId);
                            }
                        }
                    });
                }
            }
        });


        model.getEmptyResponseMutableLiveData().observe(this, new Observer<EmptyResponse>() {
            @Override
            public void onChanged(EmptyResponse emptyResponse) {
                // Any success code other than 2 sets result 106 and closes the screen. A code of 2
                // only shows an error toast.
                if (emptyResponse.getSuccess() != 2) {
                    setResult(106);
                    onBackPressed();
                } else {
                    activity.messagesHandler.showToast(R.string.error);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Plain finish, so whatever result showOrder or the cancel flow set last is what the
        // caller receives.
        finish();
    }

    @Override
    public void onReceive(OrderDetails orderDetails) {
        // Updates for other orders are ignored, e.g. a push for order 42 while this screen shows
        // order 17.
        if (orderDetails == null || orderDetails.getOrd_id() != orderId) return;
        this.orderDetails = orderDetails;
        showOrder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer stops while paused and restarts in onResume, so ticks never touch views of a
        // hidden screen.
        if (timerCounter != null) timerCounter.cancel();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-fetches the order silently by its id, and the result reaches onReceive
        // through the observer. Exceptions here are swallowed.
        try {
            if (timerCounter != null) timerCounter.startTimer();
            isRunning = true;
            if (orderDetails != null) {
                Timber.e("onResume " + orderDetails.getAddr_id());
                model.getOrderDetailsSilent("" + orderDetails.getOrd_id());
            } else {
                Timber.e("onResume " + orderId);
                model.getOrderDetailsSilent("" + orderId);
            }
        } catch (Exception e) {
        }
    }

    public void showOrder() {
        // The result is set before the isRunning check, so the caller gets the newest order even
        // when the view update is skipped.
        Intent data = new Intent();
        data.putExtra("ORDER", orderDetails);
        setResult(Activity.RESULT_OK, data);
        if (!isRunning || orderDetails == null) return;
        // Cancel is offered only while the status is at most 1, i.e. before the order is accepted.
        if (orderDetails.getOrd_status() > 1) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        // Once a driver is assigned the store is dropped, so the contact label and call() switch
        // from the store to the courier.
        if (orderDetails.getDriver() != null) {
            orderDetails.setStore(null);
            this.store = null;
        } else {
            this.store = orderDetails.getStore();
        }
        // The data bundle is rewritten with the same keys initVaribles reads, so it always
        // describes the order now shown.
        this.data.putParcelable("ORDER", orderDetails);
        this.data.putInt("ORDERID", orderId);
        this.data.putInt("previousStatus", previousStatus);
        this.data.putParcelable("KEY_STORE", store);
        price.setText(orderDetails.getPrice());
        driverContainer.setVisibility(View.VISIBLE);
        if (store != null) {
            driver.setText(R.string.contact_store);
        } else {
            driver.setText(R.string.contact_courierar);
        }
        order_id.setText(Utils.getStringRes(R.string.order_id) + ". " + orderDetails.getOrd_id());
        // All four steps are first reset to off, gray and disabled. Only the step matching the
        // current status is then highlighted.
        status_delivered.setImageResource(R.drawable.ic_status_off);
        status_delivering.setImageResource(R.drawable.ic_status_off);
        status_fullfilling.setImageResource(R.drawable.ic_status_off);
        status_searching.setImageResource(R.drawable.ic_status_off);
        searching.setTextColor(Utils.getColorRes(R.color.gray));
        fullfilling.setTextColor(Utils.getColorRes(R.color.gray));
        delivering.setTextColor(Utils.getColorRes(R.color.gray));
        delivered.setTextColor(Utils.getColorRes(R.color.gray));
        // The setTextAppearance(int) overload exists only from API 23 (M). Older devices use the
        // form that also takes a Context.
        if (Utils.getBuild() >= Build.VERSION_CODES.M) {
            searching.setTextAppearance(R.style.status_diabled);
            fullfilling.setTextAppearance(R.style.status_diabled);
            delivering.setTextAppearance(R.style.status_diabled);
            delivered.setTextAppearance(R.style.status_diabled);
        } else {
            searching.setTextAppearance(activity, R.style.status_diabled);
            fullfilling.setTextAppearance(activity, R.style.status_diabled);
            delivering.setTextAppearance(activity, R.style.status_diabled);
            delivered.setTextAppearance(activity, R.style.status_diabled);
        }
        // The searching icon is the default. With a store involved, the first step reads as
        // awaiting store confirmation and uses the waiting-store icon.
        int status_icon_value = R.drawable.ic_status_searching;
        if (store != null) {
            status_icon_value = R.drawable.ic_waiting_store;
            searching.setText(R.string.awaiting_store_confirmation);
        } else {
            searching.setText(R.string.searching);
        }
        // Status 1 hides the contact button, because no driver or store has accepted the order
        // yet.
        if (orderDetails.getOrd_status() == 1) {
            driverContainer.setVisibility(View.GONE);
            status_searching.setImageResource(R.drawable.ic_status_active);
            searching.setTextColor(Utils.getColorRes(R.color.colorPrimary));
            if (Utils.getBuild() >= Build.VERSION_CODES.M) {
                searching.setTextAppearance(R.style.status_active);
            } else {
                searching.setTextAppearance(activity, R.style.status_active);
            }
        } else if (orderDetails.getOrd_status() == 2) {
            time_label.setText(R.string.estimated_time_preparing);
            // Preparing uses the store icon when a store handles the order, and the generic
            // fulfilling icon otherwise.
            status_icon_value = R.drawable.ic_status_fullfilling;
            if (store != null) {
                status_icon_value = R.drawable.ic_store_preparing;
            }
            status_fullfilling.setImageResource(R.drawable.ic_status_active);
            fullfilling.setTextColor(Utils.getColorRes(R.color.colorPrimary));
            if (Utils.getBuild() >= Build.VERSION_CODES.M) {
                fullfilling.setTextAppearance(R.style.status_active);
            } else {
                fullfilling.setTextAppearance(activity, R.style.status_active);
            }
        } else if (orderDetails.getOrd_status() == 3) {
            time_label.setText(R.string.estimated_time_delivering);
            status_icon_value = R.drawable.ic_status_delivering;
            status_delivering.setImageResource(R.drawable.ic_status_active);
            delivering.setTextColor(Utils.getColorRes(R.color.colorPrimary));
            if (Utils.getBuild() >= Build.VERSION_CODES.M) {
                delivering.setTextAppearance(R.style.status_active);
            } else {
                delivering.setTextAppearance(activity, R.style.status_active);
            }
        } else if (orderDetails.getOrd_status() == 4) {
            status_icon_value = R.drawable.ic_status_delivered;
            status_delivered.setImageResource(R.drawable.ic_status_active);
            delivered.setTextColor(Utils.getColorRes(R.color.colorPrimary));
            if (Utils.getBuild() >= Build.VERSION_CODES.M) {
                delivered.setTextAppearance(R.style.status_active);
            } else {
                delivered.setTextAppearance(activity, R.style.status_active);
            }
            // The rating panel appears 1.5 s after delivery is shown. The Handler is created on
            // the main thread, and runOnUiThread keeps the view change there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(() -> {
                            rating_view.setVisibility(View.VISIBLE);
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
        status_icon.setImageResource(status_icon_value);
        // getOrd_estimate_time(true) supplies the displayed text. The plain getter below is the
        // raw value that gets compared and parsed.
        order_time.setText(orderDetails.getOrd_estimate_time(true));
        // The size is read before the visibility change, and it can be 0 before the first layout.
        int width = order_time_container.getWidth();
        int height = order_time_container.getHeight();

        // An estimate of "0", or a delivered order, shows the static status icon instead of the
        // countdown ring.
        if ("0".equalsIgnoreCase(orderDetails.getOrd_estimate_time().trim()) || orderDetails.getOrd_status() == 4) {
            status_icon.setVisibility(View.VISIBLE);
            order_time_container.setVisibility(View.INVISIBLE);
            circular_progress.setVisibility(View.INVISIBLE);
        } else {
            status_icon.setVisibility(View.INVISIBLE);
            order_time_container.setVisibility(View.VISIBLE);
            circular_progress.setVisibility(View.VISIBLE);
        }
        // Any status above 4 is treated as cancelled: a toast is shown and the screen closes.
        if (orderDetails.getOrd_status() > 4) {
            messagesHandler.showToast(R.string.order_is_cancelled);
            finish();
        }
        // The larger side is used for both minimums, making the container square. For example, 80
        // by 120 becomes at least 120 by 120.
        if (width < height) {
            width = height;
        }
        order_time_container.setMinimumWidth(width);
        order_time_container.setMinimumHeight(width);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 105 is the request code used by showCall. The stored phone is dialled only after a
        // grant, and the permission is checked again before ACTION_CALL starts.
        if (requestCode == 105) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        }
    }

    @OnClick(R.id.cancel)
    public void cancelOrder() {
        // Yes sends the cancel request. The other button opens Support instead.
        messagesHandler.showMessageDialog(R.string.yes, R.string.no, R.string.cancel_confirmation, R.string.cancel_confirmation_message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Call<EmptyResponse> cancelCall = APIClient.getInstance().setInvalidc(UserDetails.readUser().getUser_id(), orderDetails.getOrd_id());
                            activity.messagesHandler.showProgressBar(R.string.loading);
                            cancelCall.enqueue(new Callback<EmptyResponse>() {
                                @Override
                                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                                    activity.messagesHandler.hideDialog();
                                    // Only success code 1 counts. The order is then marked status
                                    // 5, which showOrder treats as cancelled, returned as the
                                    // result, and the screen closes.
                                    if (response.body() != null && response.body().getSuccess() == 1) {
                                        activity.messagesHandler.showToast(R.string.order_cancelled_successfully);
                                        cancel.setVisibility(View.GONE);
                                        Intent data = new Intent();
                                        orderDetails.setOrd_status(5);
                                        data.putExtra("ORDER", orderDetails);
                                        setResult(Activity.RESULT_OK, data);
                                        activity.finish();
                                    } else {
                                        activity.messagesHandler.showToast(R.string.order_cancel_failed);
                                    }
                                }

                                @Override
                                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                                    activity.messagesHandler.hideDialog();
                                    activity.messagesHandler.showToast(R.string.order_cancel_failed);
                                }
                            });
                        } catch (Exception e) {
                            Timber.e("check_invoices exception : " + e.getMessage());
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(Support.class);
                    }
                }, true);
    }

    /**
     * With CALL_PHONE granted it dials at once. Otherwise it asks for the permission with code
     * 105, and dialling continues in onRequestPermissionsResult.
     */
    public void showCall(String phone) {
        try {
            this.phone = phone;
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + this.phone));
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 105);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerCounter.cancel();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The ticker fires every second. Each tick recomputes the ring and the minutes left from
        // the order's current values.
        timerCounter = new TimerCounter(new TimerCounter.OnTimerTick() {
            @Override
            public void onTimerTick(String ticked) {
                try {
                    // With a set time from 10 minutes ago and an estimate of "30", the estimate is
                    // 1,800,000 ms and 600,000 ms have passed. That gives progress 33.3, diff
                    // 1,200,000 and minutes 20. A null order or a non-numeric value throws, and
                    // the error is caught below.
                    final long setTime = Long.parseLong(orderDetails.getTa_ord_set_time());
                    final long currentTime = System.currentTimeMillis();
                    final long estimateTime = Long.parseLong(orderDetails.getOrd_estimate_time()) * 60 * 1000;
                    int leftTime = (int) (currentTime - setTime);
                    final double progress = ((double) leftTime / (double) estimateTime) * 100;
                    final long diff = estimateTime - leftTime;
                    final long minutes = diff / 1000 / 60;
                    runOnUiThread(() -> {
                        circular_progress.setProgress(progress, 100);
                        // Once the estimate has passed, diff and minutes go negative and the text
                        // stays at "0". Progress can go beyond 100.
                        if (minutes >= 0) {
                            order_time.setText("" + (minutes));
                        } else {
                            order_time.setText("0");
                        }
                    });

                } catch (Exception e) {
                    if (shouldLogError) {
                        e.printStackTrace();
                        shouldLogError = !shouldLogError;
                    }
                }
            }
        }, TimeType.Second);
        timerCounter.startTimer();
        // Calls coming from call() and from the store selection dialog are routed through this
        // listener to showCall.
        onCallClick = new OnItemClickListener() {
            @Override
            protected void OnItemClick(Object item, int position) {
                super.OnItemClick(item, position);
                showCall("" + item);
            }
        };
        // An id of 0 means no order could be restored, so the screen closes before anything is
        // drawn.
        if (orderId == 0) {
            activity.finish();
            return;
        }
        showOrder();
    }

    @OnClick(R.id.view_order)
    public void view_order() {
        // Opens the invoice screen with the current order under "ORDER", using request code 100.
        Intent intent = new Intent(activity, Invoice.class);
        Bundle b = new Bundle();
        b.putParcelable("ORDER", orderDetails);
        intent.putExtra("data", b);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.check_invoices)
    public void check_invoices() {
        try {
            // Failures to build or show the dialog are only logged.
            InvoicesDialog.createInstance(orderDetails).show(getSupportFragmentManager(), "InvoicesDialog");
        } catch (Exception e) {
            Timber.e("check_invoices exception : " + e.getMessage());
        }
    }

    private SelectionDialog fragment;

    @OnClick({R.id.call})
    public void call() {
        // A driver's phone takes priority. Without a driver or a store nothing happens. With
        // several store numbers, a selection dialog lets the user choose one. A single number is
        // called directly, and a store with no phones is ignored.
        if (orderDetails.getDriver() != null) {
            phone = orderDetails.getDriver().getPhone();
            onCallClick.OnItemClick(phone, null, position);
        } else if (this.store == null) {
            return;
        } else {
            if (store.getPhones().size() > 1) {
                fragment = SelectionDialog.createInstance(this.store.getPhones(), new OnItemClickListener() {
                    @Override
                    public void OnItemClick(Object item, View view, int position) {
                        super.OnItemClick(item, view, position);
                        try {
                            phone = item + "";
                            onCallClick.OnItemClick(item, view, position);
                            fragment.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
                fragment.show(activity.getSupportFragmentManager(), "calll");
            } else if (store.getPhones().size() == 1) {
                onCallClick.OnItemClick(store.getPhones().get(0), null, 0);
            }
        }
    }

    @OnClick(R.id.rate)
    public void rate() {
        // The rating must be at least one star. It is sent to the view model as a string together
        // with the order id.
        MaterialRatingBar simpleRatingBar = findViewById(R.id.simpleRatingBar);
        float rating = simpleRatingBar.getRating();
        if (rating < 1.0f) {
            activity.messagesHandler.showToast(R.string.minimum_rate_one);
        } else {
            model.rate("" + getOrderDetails().getOrd_id(), "" + rating);
        }
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }
}
