/*
 * Shows the invoices of one order in a horizontal list inside a full-width dialog with no title.
 * createInstance puts the order in a static field that all instances share. onCreateView then
 * binds the views and calls initViews, which dismisses the dialog when no order is set; otherwise
 * it builds the view model, adapter and list, then calls reload. reload asks the view model for
 * the order's invoices and shows the list. The LiveData observer then shows the error view for a
 * null result or the empty view for an empty one, and otherwise passes the items to the adapter.
 * Tapping a reload view repeats the request, and tapping either container view closes the dialog.
 */
package me.hashcode.tawseel.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.adapter.InvoicesAdapter;
import me.hashcode.tawseel.api.models.invoice.InvoiceDetails;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

public class InvoicesDialog extends DialogFragment {


    /**
     * recyclerView, empty and error are bound in onCreateView. reload, showEmpty and showError
     * switch between them so that one is visible at a time.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;


    private View view;
    /**
     * Static, so the order given to the latest createInstance call is what every instance reads in
     * initViews and reload.
     */
    private static OrderDetails Order;
    private InvoicesAdapter adapter;
    private OrdersViewModel model;


    /**
     * The order is stored before show is called. initViews reads it later and dismisses the dialog
     * if it is still null.
     */
    public static InvoicesDialog createInstance(OrderDetails order) {
        InvoicesDialog invoicesDialog = new InvoicesDialog();
        Order = order;
        return invoicesDialog;
    }


    /**
     * Optional because the layout may lack reload_icon and reload_text; the binding then attaches
     * no click listener for them. initViews also calls this for the first load.
     */
    @OnClick({R.id.reload_icon, R.id.reload_text})
    @Optional
    public void reload() {
        // The result arrives later through the invoices LiveData observed in initViewModels, and
        // that observer may switch away from the list.
        model.getInovices(Order.getOrd_id());
        // Resets to the list view so that an earlier error or empty state is cleared before the
        // new result arrives.
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then. The width fills the screen and
        // the height wraps the content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom dialog style must be set in onCreate, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.customdialog);

    }


    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {


        view = inf.inflate(R.layout.dialog_invoices, container, false);

        // requestFeature can throw if the window content is already set. The exception is
        // swallowed so the view is still returned.
        try {

            if (getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception e) {
        }
        // Binding must come before initViews, which uses recyclerView, empty and error.
        ButterKnife.bind(InvoicesDialog.this, view);

        initViews();
        return view;
    }

    private void initViews() {
        // With no order there is nothing to load, so the dialog closes and setup is skipped;
        // reload is then never reached with a null order.
        if (Order == null) {
            dismiss();
            return;
        }
        // The view model is created first because reload below calls model.
        initViewModels();
        // The adapter gets the host activity cast to BaseActivity. The item click listener only
        // calls the base implementation.
        adapter = new InvoicesAdapter((BaseActivity) getActivity(), new OnItemClickListener() {
            @Override
            protected void OnItemClick() {
                super.OnItemClick();
            }
        });

        // Horizontal and not reversed, so invoices scroll side to side in adapter order.
        LinearLayoutManager Layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(Layout);
        recyclerView.setAdapter(adapter);

        reload();
    }

    @OnClick({R.id.invoices_container2, R.id.invoices_container})
    public void close() {
        dismiss();
    }

    /**
     * Keeps the list if the adapter already holds items. For example, if a reload returns an empty
     * list after earlier items were added, the earlier items stay visible.
     */
    private void showEmpty() {
        if (adapter.getItemCount() > 0)
            return;
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);

    }

    /**
     * Unlike showEmpty, this hides the list even when the adapter already has items.
     */
    private void showError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }


    private void initViewModels() {
        // The model is scoped to this fragment, and the model is also handed to the host
        // activity's observe method.
        model = ViewModelProviders.of(this)
                .get(OrdersViewModel.class);
        ((BaseActivity) getActivity()).observe(model);


        // The observer is tied to this fragment's lifecycle, so updates stop once the dialog is
        // destroyed.
        model.getInvoicesLiveData().observe(this, new Observer<List<InvoiceDetails>>() {
            @Override
            public void onChanged(List<InvoiceDetails> items) {
                if (items == null)
                    showError();
                else if (items.size() == 0)
                    showEmpty();
                else {
                    // The list stays visible, as reload set it.
                    adapter.addItems(items);
                }


            }
        });


    }
}
