/*
 * Shows the progress of one order. The order id comes from the launch bundle, and each fresh
 * OrderDetails from the view model's live data passes through onReceive, where its ord_status
 * picks the fragment for R.id.fragment_container and how far the step connectors animate. Statuses
 * 1 to 4 map to WaitingDriver, Fullfilling, OnTheWay and Delivered; any other status sends the
 * user home only while no fragment is shown. Fragment swaps go through replaceFragment, which
 * queues them while isRunning is false, and onPostResume commits that queue. onResume asks for the
 * order again on every return to the screen.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.islam.custom.DeferredFragmentTransaction;

import java.util.ArrayDeque;
import java.util.Queue;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.fragments.BaseFragment;
import me.hashcode.tawseel.fragments.Delivered;
import me.hashcode.tawseel.fragments.Fullfilling;
import me.hashcode.tawseel.fragments.OnTheWay;
import me.hashcode.tawseel.fragments.WaitingDriver;
import me.hashcode.tawseel.utils.Utils;

import timber.log.Timber;

public class StepBackup extends BaseActivityView {
    @BindView(R.id.delivered)
    ImageView delivered;

    @BindView(R.id.fullfilling)
    ImageView fullfilling;

    @BindView(R.id.fullfilling_connector)
    ImageView fullfilling_connector;

    /**
     * True between onResume and onPause; replaceFragment and onReceive read it to decide whether
     * to change the UI now or leave it to onPostResume.
     */
    private boolean isRunning;


    @BindView(R.id.on_way)
    ImageView on_way;

    @BindView(R.id.on_way_connector)
    ImageView on_way_connector;
    /**
     * Last accepted order, null until one comes from the bundle or onReceive; initViews treats
     * null like status 1.
     */
    public OrderDetails orderDetails;
    public int orderId;
    @BindView(R.id.search_connector)
    ImageView search_connector;
    /**
     * Read from the bundle key "boolean" with default false; it only gates the timing logs.
     */
    boolean sourceIsList;
    /**
     * Last connector step scaleXView started; onPostResume compares it with the order status to
     * decide whether to replay the animation.
     */
    int status;
    private boolean onDestroy = false;
    /**
     * Replacements requested while paused, kept in request order until onPostResume drains them.
     */
    Queue<DeferredFragmentTransaction> deferredFragmentTransactions = new ArrayDeque<>();
    /**
     * Fragment most recently put in the container; onBackPressed checks it, and an unknown status
     * sends the user home only while it is null.
     */
    BaseFragment fragment = null;
    int sec = 120;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_driver);

    }

    /**
     * Writes the order and its id under the same keys initVaribles reads, so a recreated activity
     * gets them back.
     */
    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Timber.e("saveInstanceState "+orderId);
        outState.putParcelable("ORDER", orderDetails);
        outState.putInt("ORDERID", orderId);

        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initVaribles() {
        // The parcelled order's own id wins; the plain ORDERID int is used only when no order was
        // passed, and if it is 0 initViews closes the activity.
        orderDetails = data.getParcelable("ORDER");
        if (orderDetails == null) {
            orderId = data.getInt("ORDERID");

        }else{
            orderId = orderDetails.getOrd_id();
        }
        sourceIsList =  data.getBoolean("boolean",false);
        Timber.e("saveInstanceState orderId"+orderId);
    }

    @Override
    public void initViewModels() {
         // A null value is treated as a failed load: the error dialog's button asks the model for
         // the order again by orderId.
         model.getOrderLiveData().observe(this, new Observer<OrderDetails>() {
            @Override
            public void onChanged(OrderDetails orderDetails) {
                if(orderDetails!=null){
                    onReceive(orderDetails);
                }else {

                    activity.messagesHandler.showMessageDialog(Utils.getStringRes(R.string.error), Utils.getStringRes(R.string.cannot_load_order), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (orderDetails != null) {
                                Timber.e("onResume " + orderDetails.getAddr_id());
                                model.getOrderDetails(orderDetails.getOrd_id() + "");
                            } else {
                                Timber.e("onResume " + orderId);
                                model.getOrderDetails(orderId + "");
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is refused while the order waits for a driver; at any other step it closes the
        // activity.
        if(fragment instanceof WaitingDriver){
            messagesHandler.showToast(R.string.cannot_finish_waitingDriver);
        }else {
            finish();
        }
    }

    @Override
    public void onReceive(OrderDetails orderDetails)  {
        // Drops null and updates for other orders, so only this screen's order changes the UI.
        if(orderDetails==null || orderDetails.getOrd_id() != orderId){
            return;
        }
        // The first order to arrive is stored. initViews showed WaitingDriver without it, which
        // stays for status 1; a later status replaces it below.
        if (this.orderDetails == null) {
            this.orderDetails = orderDetails;
            if (1 == orderDetails.getOrd_status())
                return;
        }

        // Repeated status 1 updates are dropped so WaitingDriver is not rebuilt on every refresh;
        // repeats of other statuses still replace the fragment.
        if (orderDetails.getOrd_status() == this.orderDetails.getOrd_status()
                && 1 == orderDetails.getOrd_status()) {
            return;
        }

        this.orderDetails = orderDetails;
        // The connector chain only starts while resumed; otherwise onPostResume replays it if
        // status lags the order.
        if(isRunning)
        scaleXView(2);

        if (sourceIsList) {
            Log.e("step", "currentTimeMillis : " + System.currentTimeMillis());
            Log.e("step", "orderDetails.getOrd_date : " + orderDetails.getOrd_date());
        }

        // Example: an update with status 3 after status 2 is stored, the connectors replay from
        // step 2 to 3, and OnTheWay replaces Fullfilling.
        if (1 == orderDetails.getOrd_status()) {
            fragment = new WaitingDriver();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (2 == orderDetails.getOrd_status()) {
            fragment = new Fullfilling();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (3 == orderDetails.getOrd_status()) {
            fragment = new OnTheWay();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (4 == orderDetails.getOrd_status()) {
            fragment = new Delivered();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (fragment == null) {
            home();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marked running before the request, so the status is current after every return to the
        // screen.
        isRunning = true;
        if (orderDetails != null) {
            Timber.e("onResume " + orderDetails.getAddr_id());
            model.getOrderDetails(orderDetails.getOrd_id() + "");
        } else {
            Timber.e("onResume " + orderId);
            model.getOrderDetails(orderId + "");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Without an order id there is nothing to load, so the activity closes.
        if (orderId == 0) {
            activity.finish();
            return;
        }

        if (sourceIsList) {
            Log.e("step", "currentTimeMillis : " + System.currentTimeMillis());
            Log.e("step", "orderDetails.getOrd_date : " + orderDetails.getOrd_date());
        }


        // Animates connectors up to the known status; with no order yet, scaleXView does nothing.
        scaleXView(2);

        // A missing order is shown as waiting; onReceive later keeps that for status 1 or replaces
        // it.
        if (orderDetails == null || 1 == orderDetails.getOrd_status()) {
            fragment = new WaitingDriver();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (orderDetails != null && 2 == orderDetails.getOrd_status()) {
            fragment = new Fullfilling();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (orderDetails != null && 3 == orderDetails.getOrd_status()) {
            fragment = new OnTheWay();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (orderDetails != null && 4 == orderDetails.getOrd_status()) {
            fragment = new Delivered();
            replaceFragment(R.id.fragment_container, fragment);
        } else if (fragment == null) {
            home();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroy = true;
    }

    /**
     * Animates the connector for the given step and, when that animation ends, lights the next
     * icon and calls itself with status + 1. Example: with ord_status 3, step 2 animates, then
     * step 3, then step 4 fails the check and the chain stops. A step outside 2 to 4 leaves
     * connector null and nothing happens.
     */
    public void scaleXView(final int status) {
        ImageView connector = null, nextIconView = null;
        int onIconRes = 0;

        if (status == 2) {
            connector = search_connector;
            nextIconView = fullfilling;
            onIconRes = R.drawable.ic_fullfilling_on;
        } else if (status == 3) {
            connector = fullfilling_connector;
            nextIconView = on_way;
            onIconRes = R.drawable.ic_on_way_on;
        } else if (status == 4) {
            connector = on_way_connector;
            nextIconView = delivered;
            onIconRes = R.drawable.ic_delivered_on;
        }

        // status <= ord_status stops the chain at the order's current step.
        if (connector != null && orderDetails != null && status <= (orderDetails.getOrd_status())) {

            this.status = status;

            connector.setColorFilter(Utils.getColorRes(R.color.colorPrimary));
            connector.setVisibility(View.VISIBLE);

            Animation connector_scale = AnimationUtils.loadAnimation(this, R.anim.connector_scale);

            // Copies for the listener, which can only capture effectively final locals.
            ImageView finalNextIconView = nextIconView;
            int finalOnIconRes = onIconRes;

            connector_scale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalNextIconView.setImageResource(finalOnIconRes);
                    scaleXView(status + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            connector.startAnimation(connector_scale);

        }
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();


        // Replays the connectors when the last started step differs from the order status, for
        // example after an update arrived while paused.
        if(orderDetails!=null && status!=orderDetails.getOrd_status()){
            scaleXView(2);
        }
        // Commits queued replacements in request order now that the activity is resumed; the last
        // one decides the visible fragment.
        while (!deferredFragmentTransactions.isEmpty()) {
            deferredFragmentTransactions.remove().commit();
        }
    }


    /**
     * While not running, the container id and fragment are wrapped in a
     * DeferredFragmentTransaction whose commit calls replaceFragmentInternal later; otherwise the
     * replacement is committed at once.
     */
    public void replaceFragment(int fragmentLayoutResource, Fragment fragment) {
        if (!isRunning) {
            DeferredFragmentTransaction deferredFragmentTransaction = new DeferredFragmentTransaction() {

                @Override
                public void commit() {
                  replaceFragmentInternal(getContentFrameId(), getReplacingFragment());
                }
            };
            deferredFragmentTransaction.setContentFrameId(fragmentLayoutResource);
            deferredFragmentTransaction.setReplacingFragment(fragment);
            deferredFragmentTransactions.add(deferredFragmentTransaction);
        } else {
           replaceFragmentInternal(fragmentLayoutResource,fragment);
        }
    }

    /**
     * Replaces whatever is in the container with the given fragment without adding a back stack
     * entry.
     */
    private void replaceFragmentInternal(int fragmentLayoutResource, Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(fragmentLayoutResource, fragment)
                .commit();
    }
}
