/*
 * Shows the user's saved addresses and reloads them on every resume. The user can add a new
 * address or delete one after a confirm dialog. reload asks LoginViewModel for the list, and the
 * address observer builds a fresh adapter from each non-empty result. A delete that reports
 * success triggers another reload. If no user is stored, initViews closes this task's activities.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.AddressListAdapter;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

public class SelectAddress extends BaseActivityView {

    public static final String TAG = "SelectAddress";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;

    /**
     * Supplies the address list and the removal results; it is created in initViewModels.
     */
    LoginViewModel model;

    /**
     * Read from KEY_ADDRESS; null when the bundle lacks it.
     */
    Address selected;
    boolean first = true;
    /**
     * The order passed in. It is saved with the instance state under the same key it is read from.
     */
    OrderDetails orderDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_addresses);
    }

    @Override
    @OnClick(R.id.add_address)
    public void addAddress() {
        startActivity(Add_Address.class);
    }

    /**
     * The reload views may be missing from the layout, and the click is wired only where they
     * exist.
     */
    @Optional
    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload() {
        model.getAddress();
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initVaribles() {
        selected = data.getParcelable("KEY_ADDRESS");
        // ORDER is also the key written in saveInstanceState, so a recreated screen gets the order
        // back.
        orderDetails = data.getParcelable("ORDER");

    }

    @Override
    protected void saveInstanceState(Bundle outState, PersistableBundle p) {
        // Written before super is called, under the key that initVaribles reads.
        outState.putParcelable("ORDER", orderDetails);
        super.saveInstanceState(outState, p);
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);
        model.getEmptyResponseMutableLiveData().observe(this, new Observer<EmptyResponse>() {
            @Override
            public void onChanged(EmptyResponse emptyResponse) {
                // An address counts as deleted only if the message contains "success" in any
                // letter case. Then the list is fetched again.
                if (emptyResponse != null && emptyResponse.getMessage() != null && emptyResponse.getMessage().toLowerCase().contains("success")) {
                    messagesHandler.showToast("Address deleted!");
                    page = 1;
                    reload();
                }
            }
        });
        model.getAddressesMutableLiveData().observe(this, new Observer<List<Address>>() {
            @Override
            public void onChanged(List<Address> addresses) {
                // A non-null, non-empty list builds a new adapter and layout manager each time,
                // replacing the old ones. null means the request failed, and an empty list means
                // there are no addresses.
                if (addresses != null && addresses.size() > 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    AddressListAdapter adapter = new AddressListAdapter(new OnItemClickListener() {
                        @Override
                        protected void OnItemClick(Object data) {
                            super.OnItemClick(data);
                            // Confirming passes the whole Address to removeAddress; cancelling
                            // only hides the dialog.
                            messagesHandler.showMessageDialog(Utils.getStringRes(R.string.confirm_remove), Utils.getStringRes(R.string.are_you_sure_you_want_remove_saved), v -> model.removeAddress((Address) data), v -> messagesHandler.hideDialog());
                        }

                    }, new OnItemClickListener() {
                        @Override
                        public void OnItemClick(Object data, View v, int position) {
                            super.OnItemClick(data, v, position);
                            Address address = (Address) data;
                        }
                    });
                    adapter.setAddressList(addresses);
                    recyclerView.setAdapter(adapter);
                } else if (addresses == null)
                    showError();
                else
                    showEmpty();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // With no stored user, finishAffinity closes this activity and those below it in the task.
        if (UserDetails.readUser() == null) {
            finishAffinity();
        }

    }


}
