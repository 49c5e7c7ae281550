/*
 * Shows a report dialog for an order, with only a cancel button that closes it. createInstance
 * stores the order id. onCreateView inflates the layout and calls initViews, which binds the click
 * handler, creates an OrdersViewModel scoped to this fragment and hands it to the host activity's
 * observe method.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

public class ReportOrder extends DialogFragment {


    private OrdersViewModel model;
    /**
     * Stays -1 when the dialog is built without createInstance.
     */
    private int orderId = -1;
    private View view;


    public static ReportOrder createInstance(int orderId) {
        ReportOrder dialog = new ReportOrder();
        dialog.orderId = orderId;
        return dialog;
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
    }


    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {


        view = inf.inflate(R.layout.dialog_report, container, false);

        // requestFeature can throw if the window content is already set. The exception is
        // swallowed so the view is still returned.
        try {

            if (getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception e) {
        }

        initViews();
        return view;
    }

    @OnClick(R.id.cancel)
    public void close() {
        dismiss();
    }

    private void initViews() {
        ButterKnife.bind(this, view);
        // The model is scoped to this fragment, and the host activity, cast to BaseActivity, is
        // given it to observe.
        model = ViewModelProviders.of(this)
                .get(OrdersViewModel.class);
        ((BaseActivity) getActivity()).observe(model);

    }
}
