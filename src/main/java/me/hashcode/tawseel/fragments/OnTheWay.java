/*
 * Fills the on-the-way screen from the order that the StepBackup host returns, and offers a phone
 * call to the driver and an invoices dialog. initViews reads the order once and keeps it in
 * orderDetails for the invoices button. It also puts the driver's phone in the static Utils.phone,
 * which both call paths read later. A call starts at once if CALL_PHONE is held; otherwise the
 * fragment asks for it and places the call from onRequestPermissionsResult.
 */
package me.hashcode.tawseel.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.StepBackup;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.dialogfragments.InvoicesDialog;
import me.hashcode.tawseel.utils.Utils;

import timber.log.Timber;

/**
 * Shows the price, driver name, photo and call button for the order held by the StepBackup activity.
 */
public class OnTheWay extends BaseFragment {
    public static final String TAG = "OnTheWay";
    @BindView(R.id.call) View call;
    @BindView(R.id.driver) TextView driver;
    @BindView(R.id.profile) ImageView profile;
    @BindView(R.id.price) TextView price;

    /**
     * Null until initViews runs, and stays null if the host has no order; check_invoices passes it
     * on as it is.
     */
    private OrderDetails orderDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_on_way, container, false);
        return view;
    }

    @Override
    public void initViews() {
        // The cast assumes the host activity is StepBackup; any other host throws ClassCastException.
        orderDetails = ((StepBackup) activity).getOrderDetails();
        // With no order, every view keeps its layout default and Utils.phone is not set here.
        if (orderDetails == null) return;
        // The total is shown as given; a null or empty total shows the fixed fallback text
        // instead.
        price.setText(TextUtils.isEmpty(orderDetails.getOrd_totalPrice())?"Price is not available":orderDetails.getOrd_totalPrice());
        // With no driver the photo and call button are hidden, so showCall can't be tapped in this
        // state, and the driver name keeps its layout text.
        if (orderDetails.getDriver() == null) {
            profile.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
        } else {
            profile.setVisibility(View.VISIBLE);
            call.setVisibility(View.VISIBLE);

            // The photo URL is the media_url string resource with the driver's photo path
            // appended; the launcher icon shows until the image loads.
            Picasso.get()
                    .load(Utils.getStringRes(R.string.media_url) + orderDetails.getDriver().getPhoto())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(profile);
            // Kept in a static field so the call code, including the permission callback that
            // arrives later, can dial without the order object.
            Utils.phone = orderDetails.getDriver().getPhone();
            driver.setText(orderDetails.getDriver().getName());
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @OnClick(R.id.bag)
    public void bag() {
    }

    @OnClick(R.id.check_invoices)
    public void check_invoices() {
        try {
            // The dialog is shown through the child fragment manager, so it belongs to this
            // fragment; any exception while building or showing it is logged and the tap has no
            // further effect.
            InvoicesDialog.createInstance(orderDetails).show(getChildFragmentManager(), "InvoicesDialog");
        } catch (Exception e) {
            Timber.e("check_invoices exception : " + e.getMessage());
        }

    }

    @OnClick(R.id.call)
    public void showCall() {
        // check permission call:
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)// check permission first if it was given by user get it
            {
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + Utils.phone));
                // ACTION_CALL dials directly without the dialer's confirmation step, which is why
                // CALL_PHONE must be held before this line runs.
                startActivity(call);
            } else {
                // Request code 105 must match the check in onRequestPermissionsResult.
                // Asked by the fragment, so the result comes back to it.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 105);
            }
        } catch (Exception ex) {
            Log.e("callus", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues only for this fragment's request code and a non-empty result whose first
        // entry, the only permission asked for, was granted.
        if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Utils.phone));
            // Permission is checked again right before dialing; if it is not held, the method
            // returns without placing the call.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(call);
        }
    }
}
