/*
 * Shows one store's items grouped by category. A horizontal list of categories scrolls the
 * vertical item list to the matching group, and tapping an item opens its details. newInstance
 * puts the store and delivery address into the arguments, and onCreate reads them back.
 * BaseFragment calls initViews once the view is bound, and update swaps the store and runs
 * initViews again. A basket button appears when saved cart items exist and opens Cart with the
 * same store and address.
 */
package me.hashcode.tawseel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.Cart;
import me.hashcode.tawseel.activity.StoreItemDetails;
import me.hashcode.tawseel.adapter.StoreItemsAdapter;
import me.hashcode.tawseel.adapter.StoreItemsCategoryAdapter;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.storeItems.StoreItemsCategory;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.interfaces.HasTag;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class CartFragment extends BaseFragment implements HasTag {
    public static final String TAG = "CartFragment";
    @BindView(R.id.categories_recycler)
    RecyclerView categories_recycler;

    @BindView(R.id.stores_recycler)
    RecyclerView stores_recycler;

    StoreItemsAdapter adapter;
    StoreItemsCategoryAdapter categoryAdapter;
    /**
     * The address is read only from the arguments in onCreate. update carries it over into each
     * new bundle.
     */
    Address address;

    @BindView(R.id.basket)
    View basket;

    @BindView(R.id.empty)
    View empty;


    /**
     * initViews calls store.getStore_category() without a null check, so the fragment needs a
     * store from newInstance or update before its view is built.
     */
    private Store store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store_items, container, false);
        return view;
    }


    public static CartFragment newInstance(Store store, Address address) {
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STORE", store);
        bundle.putParcelable("KEY_ADDRESS", address);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * setArguments throws once state is saved, so it is skipped then. The new bundle keeps the
     * address beside the new store.
     */
    public void update(Store store) {
        this.store = store;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STORE", store);
        bundle.putParcelable("KEY_ADDRESS", address);

        if (!isStateSaved()) {
            setArguments(bundle);
        }
        if (view != null) {
            // Runs only once the view exists. Before that, onViewCreated calls initViews with the
            // new store.
            initViews();
        }

    }

    public void onReceive(List<AppSetting> settings) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, store and address stay null.
        if (getArguments() == null) return;

        store = getArguments().getParcelable("KEY_STORE");
        address = getArguments().getParcelable("KEY_ADDRESS");
    }


    @Override
    public void initViews() {
        // Layout managers and adapters are created only on the first call. Later calls from update
        // reuse them and only reset the items.
        if (categories_recycler.getLayoutManager() == null)
            categories_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        if (stores_recycler.getLayoutManager() == null)
            stores_recycler.setLayoutManager(new LinearLayoutManager(activity));
        if (categoryAdapter == null) {
            categories_recycler.setAdapter(categoryAdapter = new StoreItemsCategoryAdapter(new OnItemClickListener() {
                @Override
                public void OnItemClick(Object object, View view, int pos) {
                    super.OnItemClick(object, view, pos);


                    if (stores_recycler.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) stores_recycler.getLayoutManager();
                        // getPosition maps the tapped category to its row in the item list. The
                        // offset of 20 pixels leaves a small gap above that row.
                        llm.scrollToPositionWithOffset(adapter.getPosition((StoreItemsCategory) object), 20);

                    } else
                        stores_recycler.scrollToPosition(adapter.getPosition((StoreItemsCategory) object));

                    collapseAppBar();

                }
            }));
        }
        if (adapter == null) {
            stores_recycler.setAdapter(adapter = new StoreItemsAdapter(new OnItemClickListener() {
                @Override
                public void OnItemClick(Object object, View view, int pos) {
                    super.OnItemClick(object, view, pos);


                    AppSetting setting = SettingResponse.getStopStore();
                    // When the stop-store setting holds value 1, the tap does nothing and gives no
                    // message.
                    if (setting != null && setting.checkValue(1)) {

                        return;
                    }

                    // A closed store shows its opening and closing hours in a dialog instead of
                    // opening the item.
                    if (!Utils.checkOpen(store, true)) {
                        activity.messagesHandler.showMessageDialog(Utils.getStringRes(R.string.store_is_closed), Utils.getStringRes(R.string.store_is_closed_now_it_open_from_to) + store.getOpenHourString() + " - " + store.getCloseHourString());

                        return;
                    }


                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_STORE_ITEM", (Parcelable) object);
                    Intent intent = new Intent(activity, StoreItemDetails.class);
                    intent.putExtra("data", bundle);
                    activity.startActivity(intent);

                }
            }));
        }

        categoryAdapter.setItems(store.getStore_category());
        // Both adapters get the same category list. StoreItemsAdapter lays out the items from it,
        // which is why getPosition can find a category's row.
        adapter.setItems(store.getStore_category());


        // The empty view replaces the list whenever the adapter has no rows, including after an
        // update to a store with no items.
        if (adapter.getItemCount() == 0) {
            empty.setVisibility(View.VISIBLE);
            stores_recycler.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            stores_recycler.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The basket's visibility is checked on every resume, so items added on another screen
        // show the button on return.
        List<StoreItem> items = StoreItem.readItems();
        if (items.size() == 0)
            basket.setVisibility(View.GONE);
        else basket.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.basket)
    public void openBasket() {

        Intent intent = new Intent(activity, Cart.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STORE", store);
        bundle.putParcelable("KEY_ADDRESS", address);
        intent.putExtra("data", bundle);
        startActivity(intent);

    }


    public void collapseAppBar() {

        // The cast and lookup are inside try, so a host without an AppBarLayout at app_bar just
        // skips collapsing.
        try {
            ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false);
        } catch (Exception e) {

        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
