/*
 * Lists the user's saved addresses and lets them be edited or deleted. onResume fills the adapter
 * from the stored AddressesResponse and then calls reload, which asks LoginViewModel for the
 * server list. The addresses observer then replaces the list or shows the empty or error view. A
 * delete tap asks for confirmation, records deletePosition and calls removeAddress, and the
 * empty-response observer then drops that address from the stored list and from the adapter. An
 * edit tap opens Add_Address with the address, and the add button opens it without one.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.AddressListAdapter;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

public class Addresses extends BaseActivityView {
    public static final String TAG = Addresses.class.getSimpleName();

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.error)
    View error;

    LoginViewModel model;

    boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentViewAddress(R.layout.activity_addresses);
    }


    @Optional
    @OnClick({R.id.reload_icon, R.id.reload_text})
    public void reload() {
        // Asks for a fresh list and shows the list view at once; the result arrives through the
        // addresses observer set in initViewModels.
        model.getAddress();
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // Keeps the current rows, such as stored addresses, visible when the adapter already holds
        // items, so an empty server list alone does not hide them.
        if (addressListAdapter.getItemCount() > 0) return;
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
    @OnClick(R.id.add_address)
    public void addAddress() {
        // Opening with no extras leaves Add_Address without an address, which puts it in add mode.
        startActivity(Add_Address.class);
    }

    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        observe(model);
        model.getEmptyResponseMutableLiveData().observe(this, emptyResponse -> {
            // Acts only when a delete is pending and the message contains "success" in any case.
            // The stored entry with the same addr_id is removed and saved, then the row at
            // deletePosition is removed and the marker is reset to -1.
            if (deletePosition > -1 && emptyResponse != null && emptyResponse.getMessage() != null && emptyResponse.getMessage().toLowerCase().contains("success")) {
                Address address = addressListAdapter.getAddress(deletePosition);
                AddressesResponse addresses = AddressesResponse.readAddresses();
                for (int i = 0; addresses.getAddresses() != null && i < addresses.getAddresses().size(); i++) {
                    if (addresses.getAddresses().get(i).getAddr_id() == address.getAddr_id()) {
                        addresses.getAddresses().remove(i);
                        addresses.saveAddresses();
                        break;
                    }
                }
                messagesHandler.showToast("Address deleted!");
                if (deletePosition > -1)
                    addressListAdapter.removeItem(deletePosition);
                deletePosition = -1;
            }
        });
        model.getAddressesMutableLiveData().observe(this, addresses -> {
            // A null list means the load failed and shows the error view; an empty list goes to
            // showEmpty; otherwise the adapter takes the server list.
            if (addresses == null) {
                showError();
            } else if (addresses.size() == 0) {
                showEmpty();
            } else {
                addressListAdapter.setAddressList(addresses);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is cleared and refilled from storage on every resume, so stored addresses
        // show while reload is running.
        addressListAdapter.clearItems();
        AddressesResponse addresses = AddressesResponse.readAddresses();
        List<Address> addressList = new ArrayList<>();
        if (addresses != null && addresses.getAddresses() != null)
            addressList.addAll(addresses.getAddresses());
        addressListAdapter.setAddressList(addressList);
        reload();
    }

    /**
     * Adapter position of the address whose removal is waiting for the server reply; -1 when none
     * is pending.
     */
    int deletePosition = -1;
    private AddressListAdapter addressListAdapter;

    @Override
    public void initViews() {
        super.initViews();
        if (UserDetails.readUser() == null) {
            finishAffinity();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        addressListAdapter = new AddressListAdapter(new OnItemClickListener() {
            @Override
            public void OnItemClick(Object object, View v, int position) {
                super.OnItemClick(object, v, position);
                // Confirming stores the tapped position before calling removeAddress, because the
                // empty-response observer needs it to find both the row and the stored entry.
                messagesHandler.showMessageDialog(Utils.getStringRes(R.string.confirm_remove),
                        Utils.getStringRes(R.string.are_you_sure_you_want_remove_address),
                        v1 -> {
                            deletePosition = position;
                            model.removeAddress((Address) object);
                        }, v12 -> {
                            messagesHandler.hideDialog();
                        });
            }
        }, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object object, View v, int position) {
                super.OnItemClick(object, v, position);
                // The address goes into a bundle under the "data" extra with the key KEY_ADDRESS,
                // which Add_Address reads from its data, so it opens in edit mode.
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_ADDRESS", (Address) object);
                Intent intent = new Intent(getInstance(), Add_Address.class);
                intent.putExtra("data", bundle);
                getInstance().startActivity(intent);
            }
        });
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.setAdapter(addressListAdapter);
    }

    @Override
    protected void initVaribles() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
