/*
 * Shows the details of one order in a full-width dialog with no title, with buttons to view its
 * invoices or cancel it. Only the createInstance that takes an order sets orderDetails; the other
 * leaves it null, so initViews dismisses the dialog. initViews turns the status code into a string
 * resource, shows ok only when the order has invoices, and shows cancel only at status 1 or below.
 * It then fills in the store, address, id, price and detail text. ok opens InvoicesDialog as a
 * child dialog. cancel sends a cancel request with a progress dialog, shows a toast with the
 * result, and on success closes this dialog and finishes the host activity, which onStart stores
 * in activity.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.fragments.BaseDialogFragment;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class OrderDialog_old extends BaseDialogFragment {


    @BindView(R.id.order_id)
    TextView order_id;
    @BindView(R.id.order_text)
    TextView order_text;
    @BindView(R.id.store_name)
    TextView store_name;
    @BindView(R.id.order_status)
    TextView order_status;
    @BindView(R.id.order_price)
    TextView order_price;

    @BindView(R.id.cancel)
    Button cancel;

    @BindView(R.id.ok)
    Button ok;

    private View view;
    /**
     * Set only by the list-and-listener overload; initViews does not read it.
     */
    private List<Object> items;
    private OrderDetails orderDetails;
    /**
     * Assigned in onStart; cancelOrder and its callbacks rely on it.
     */
    private BaseActivity activity;

    OnItemClickListener onItemClick;


    /**
     * Leaves orderDetails null, so initViews dismisses the dialog as soon as the view is built.
     */
    public static OrderDialog_old createInstance(List<Object> items, OnItemClickListener onItemClick) {
        OrderDialog_old OD = new OrderDialog_old();
        OD.items = items;
        OD.onItemClick = onItemClick;
        return OD;
    }

    public static OrderDialog_old createInstance(OrderDetails orderDetails) {
        OrderDialog_old OD = new OrderDialog_old();
        OD.orderDetails = orderDetails;
        return OD;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.customdialog);

    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        // onStart runs after onCreateView, so activity is set before any button can be tapped.
        activity = (BaseActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {

        view = inf.inflate(R.layout.dialog_order, container, false);

        try {

            if (getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception e) {
        }
        initViews();
        return view;
    }

    private void initViews() {
        ButterKnife.bind(this, view);
        // Calling dismiss while the view is still being created may throw. The error is printed
        // and creation goes on.
        if (orderDetails == null) {
            try {
                dismiss();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            // The variable first holds the status code and then a string resource id. For example,
            // status 3 becomes on_the_way. Status 1 becomes awaiting_store_confirmation when there
            // is a store and searching when there is not.
            int orderStatus = orderDetails.getOrd_status();
            if (orderStatus == 1) {
                orderStatus = R.string.searching;
                if (orderDetails.getStore() != null)
                    orderStatus = R.string.awaiting_store_confirmation;

            } else if (orderStatus == 2) {
                orderStatus = R.string.fullfilling;

            } else if (orderStatus == 3) {
                orderStatus = R.string.on_the_way;

            } else if (orderStatus == 4) {
                orderStatus = R.string.delivered;

            }
            // Unknown statuses are still small numbers, not string resource ids
            if (orderStatus < 100)
                orderStatus = R.string.invalid_order;

            // orderStatus is now a resource id, so this call uses the setText overload that takes
            // a resource.
            order_status.setText(orderStatus);
            // The invoices count is a string. The ok button is hidden when it is empty or "0";
            // otherwise it is shown.
            if (TextUtils.isEmpty(orderDetails.getInvoices_count()) || "0".equalsIgnoreCase(orderDetails.getInvoices_count())) {
                ok.setVisibility(View.GONE);
            } else {
                ok.setEnabled(true);
                ok.setVisibility(View.VISIBLE);
            }
            // Cancel is offered only at status 1 or below. INVISIBLE hides the button but keeps
            // its space in the layout.
            if (orderDetails.getOrd_status() > 1) {
                cancel.setVisibility(View.INVISIBLE);
            } else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setEnabled(true);
            }

            // Uses a default name when there is no store. The address is added after a spaced
            // dash, giving something like "Store  -  Home".
            String name = Utils.getStringRes(R.string.any_where);
            if (orderDetails.getStore() != null)
                name = orderDetails.getStore().getName();
            String address = "";
            if (orderDetails.getAddress() != null)
                address = "  -  " + orderDetails.getAddress().getAdd_name();

            store_name.setText(name.concat(address));
            // For an id of 42, the text is the order_id string, then ". ", then 42.
            order_id.setText(Utils.getStringRes(R.string.order_id) + ". " + orderDetails.getOrd_id());
            // A dash is shown when the total price is empty.
            order_price.setText((TextUtils.isEmpty(orderDetails.getOrd_totalPrice()) ? "-" : orderDetails.getOrd_totalPrice()));

            try {

                if (!TextUtils.isEmpty(orderDetails.getOrd_date())) {
                    long longVal = Long.parseLong(orderDetails.getOrd_date());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date d1 = new Date(longVal);
                }
            } catch (Exception e) {

            }

            order_text.setText(orderDetails.getOrd_detail());
        }


    }


    @Override
    @OnClick(R.id.order_container2)
    public void dismiss() {

        super.dismiss();
    }


    @OnClick(R.id.ok)
    public void check_invoices() {
        try {
            // Uses the child fragment manager, so the invoices dialog belongs to this dialog.
            // InvoicesDialog reads this order from the static field that createInstance sets.
            InvoicesDialog.createInstance(orderDetails).show(getChildFragmentManager(), "InvoicesDialog");
        } catch (Exception e) {
            Timber.e("check_invoices exception : " + e.getMessage());
        }
    }

    @OnClick(R.id.cancel)
    public void cancelOrder() {
        try {
            // The call is built before the progress dialog appears. If building it throws, no
            // progress is shown and the catch block logs the error.
            Call<EmptyResponse> call = APIClient.getInstance().setInvalidc(UserDetails.readUser().getUser_id(), orderDetails.getOrd_id());
            activity.messagesHandler.showProgressBar(R.string.loading);
            call.enqueue(new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    activity.messagesHandler.hideDialog();
                    // The order counts as cancelled only when the body is present and success
                    // equals 1; any other response shows the failure toast.
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        activity.messagesHandler.showToast(R.string.order_cancelled_successfully);
                        // Closes this dialog and then finishes the host activity.
                        dismiss();
                        activity.finish();
                    } else {
                        activity.messagesHandler.showToast(R.string.order_cancel_failed);
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    // On failure the progress dialog is hidden and the error message is shown as a
                    // toast.
                    activity.messagesHandler.hideDialog();
                    activity.messagesHandler.hideDialog();
                    activity.messagesHandler.showToast(t.getMessage());
                }
            });
        } catch (Exception e) {
            Timber.e("check_invoices exception : " + e.getMessage());
        }
    }

}
