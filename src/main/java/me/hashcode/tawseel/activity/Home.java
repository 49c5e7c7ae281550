/*
 * Shows a paged list of stores for the delivery area of the address chosen in a spinner, narrowed
 * by an optional category and search word, and guards the order button with a stop-delivery
 * setting. Search, category taps, swipe refresh, clearing the search, address selection and
 * changed stored addresses all reset the shared page to 1, clear the store adapter and call
 * reload. reload asks OrdersViewModel for one page, and the LiveData observers in initViewModels
 * clear the loading flags and append results. The endless scroll listener calls reload for later
 * pages. The stop-delivery setting sets the button text and a dismissible banner from onReceive,
 * initViews and the start-up response, and updateSettings keeps ordering blocked until that
 * response arrives.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.islam.custom.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.EndlessRecyclerViewScroll;
import me.hashcode.tawseel.adapter.SpinnerAdapter;
import me.hashcode.tawseel.adapter.StoreAdapter;
import me.hashcode.tawseel.adapter.StoreCategoryRecyclerAdapter;
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.dialogfragments.OfferDialog;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class Home extends BaseActivity implements AdapterView.OnItemSelectedListener {


    public static final String TAG = "Home";
    /**
     * Static, so once hideM sets it the banner stays hidden for every Home instance in the
     * process, even when stop-delivery is still on.
     */
    static boolean messageHidden;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.error)
    View error;
    /**
     * Moved by the opposite of the app bar offset in onOffsetChanged, so it keeps its place on
     * screen while the bar collapses.
     */
    @BindView(R.id.ccc)
    View linearLayout;
    @BindView(R.id.categories_recycler)
    RecyclerView categoriesRecycler;
    @BindView(R.id.stores_recycler)
    RecyclerView storesRecycler;
    @BindView(R.id.toogle2)
    View toogle2;
    @BindView(R.id.title)
    View title;
    @BindView(R.id.cart2)
    View cart2;
    @BindView(R.id.search)
    EditText searchEditText;
    @BindView(R.id.clear_search)
    View clear_search;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.message_container2)
    View messageContainer;
    @BindView(R.id.addresses)
    CustomSpinner addressesSpinnes1;
    @BindView(R.id.make_order)
    TextView make_order;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    StoreCategoryRecyclerAdapter storeCategoryRecyclerAdapter;
    StoreAdapter adapter;
    SpinnerAdapter addressesAdapter;
    OrdersViewModel model;
    /**
     * The page number passed to onLoadMore is ignored; reload uses the activity's own page
     * counter, which only the stores observer advances. The stores observer also resets this
     * listener's loading flag.
     */
    EndlessRecyclerViewScroll endlessRecyclerViewScroll = new EndlessRecyclerViewScroll(1) {
        @Override
        public void onLoadMore(int current_page) {
            reload();
        }
    };
    /**
     * Blocks overlapping reloads. reload sets it, and it is cleared by the stores and categories
     * observers, by reload when there is no usable address, and by onResume.
     */
    public boolean isloading;
    /**
     * Makes the first onResume after creation return at once, because initViews has already loaded
     * addresses and started a reload.
     */
    boolean first = true;
    public ArrayList<Store> temp = new ArrayList<>();
    /**
     * Category filter: null, empty or "-1" makes reload call the getStores overload without a
     * category.
     */
    String catId;
    private Address address;
    /**
     * False from updateSettings until the start-up response is observed; make_order shows a wait
     * toast instead of opening the order screen meanwhile.
     */
    boolean canOrder = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    public void onReceive(List<AppSetting> settings) {
        super.onReceive(settings);
        // A stop-delivery setting with value 1 disables ordering.
        AppSetting delivery = SettingResponse.getStopDelivery();
        if (delivery != null) {
            if (delivery.checkValue(1)) {
                make_order.setText(R.string.make_order_not_available);
            } else {
                make_order.setText(R.string.make_an_order);
            }
            // The banner needs both conditions: delivery is stopped and the user has not dismissed
            // it in this process.
            if (!messageHidden && delivery.checkValue(1)) {
                message.setText(SettingResponse.getStopDeliveryMessage());
                messageContainer.setVisibility(View.VISIBLE);
            } else {
                messageContainer.setVisibility(View.GONE);
            }
        } else {
            messageContainer.setVisibility(View.GONE);
            make_order.setText(R.string.make_an_order);
        }
    }

    @Override
    public void initViewModels() {
        // The model is scoped to this activity, and observe hands it to the base class.
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        observe(model);
        model.getStartUpResponseMutableLiveData().observe(this, new Observer<StartUpResponse>() {
            @Override
            public void onChanged(StartUpResponse startUpResponse) {
                canOrder = true;
                // The new settings are saved before getStopDelivery is read, so the checks below
                // see the fresh values. canOrder is set back to true even when the response is
                // null.
                if (startUpResponse != null)
                    startUpResponse.getSettingResponse().save();
                AppSetting delivery = SettingResponse.getStopDelivery();
                if (delivery != null) {
                    if (delivery.checkValue(1)) {
                        make_order.setText(R.string.make_order_not_available);
                    }
                    if (!messageHidden && delivery.checkValue(1)) {
                        message.setText(SettingResponse.getStopDeliveryMessage());
                        messageContainer.setVisibility(View.VISIBLE);
                    } else {
                        messageContainer.setVisibility(View.GONE);
                    }
                } else {
                    messageContainer.setVisibility(View.GONE);
                    make_order.setText(R.string.make_an_order);
                }
            }
        });
        model.getStoresMutableLiveData().observe(this, new Observer<ArrayList<Store>>() {
            @Override
            public void onChanged(ArrayList<Store> storesResponse) {
                // Both flags are cleared before branching, so a failed or empty response still
                // lets the next scroll or refresh send a request.
                isloading = false;
                endlessRecyclerViewScroll.loading = false;
                swipe.setRefreshing(false);
                // null means the request failed. An empty list toasts only when nothing is shown
                // yet, so an empty later page just ends paging without a message.
                if (storesResponse == null) {
                    showError();
                } else if (storesResponse.size() == 0) {
                    showEmpty();
                } else {
                    // The page is advanced only after a non-empty page arrives, so a failed page
                    // is asked for again with the same number. Example: after page 1 loads, page
                    // becomes 2, and the next scroll to the end requests page 2.
                    page++;
                    adapter.addItems(storesResponse);
                }
            }
        });
        model.getCategoriesListMutableLiveData().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                isloading = false;
                // On failure the categories already in the adapter are kept, and only the error
                // toast is shown.
                if (categories == null)
                    showError();
                if (categories != null)
                    storeCategoryRecyclerAdapter.setItems(categories);
            }
        });
    }


    /**
     * Requests the next page of stores using the current page, search text, catId and the area of
     * the address selected in the spinner. It returns at once while a request is pending.
     */
    private void reload() {
        if (isloading)
            return;
        isloading = true;
        String word = "";
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            word = searchEditText.getText().toString();
        } else {
            // A blank search box sends "%" as the word, not an empty string.
            word = "%";
        }

        temp.clear();
        swipe.setRefreshing(true);

        // Categories are fetched only when the strip holds fewer than two items, for example when
        // the cached list from initViews was empty.
        if (storeCategoryRecyclerAdapter.getItemCount() < 2)
            model.getCategories();
        address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
        // An address id of -1 marks the spinner entry that has no real address; throughout this
        // class it leads to Add_Address.
        if (address != null && -1 != address.getAddr_id()) {
            adapter.setAddress(address);
            int area = address.getArea_id();
            // Example: catId "-1" calls getStores(page, area, word), while catId "7" calls the
            // overload that also takes the category.
            if (TextUtils.isEmpty(catId) || "-1".equalsIgnoreCase(catId))
                model.getStores(page, area, word);
            else
                model.getStores(catId, page, area, word);
            storesRecycler.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
        } else {
            // Without a usable address the loading state is undone here, because no observer will
            // fire to clear it; otherwise later reloads would stay blocked.
            swipe.setRefreshing(false);
            isloading = false;
            messagesHandler.showToast(R.string.start_using_by_adding_address);
        }

    }

    /**
     * Toasts only when the list is still empty, so running out of further pages is silent.
     */
    private void showEmpty() {
        if (adapter.getItemCount() == 0)
            activity.messagesHandler.showToast(R.string.no_stores_found);
    }

    private void showError() {
        activity.messagesHandler.showToast(R.string.network_fail);
    }

    @Override
    protected void initVaribles() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // The guide shows while the "Gm" preference is "0", its default. Dismissing it saves "1",
        // so it appears once, and then opens OfferDialog if the user has any free-shipping orders
        // left.
        if ("0".equalsIgnoreCase(Utils.getSharedPrefrences("Gm", "0"))) {
            new GuideView.Builder(activity)
                    .setTitle(Utils.getStringRes(R.string.guide_make_order_driver_title))
                    .setContentText(Utils.getStringRes(R.string.guide_make_order_driver_text))
                    .setGravity(Gravity.center)
                    .setTargetView(make_order)
                    .setDismissType(DismissType.outside)
                    .setGuideListener(new GuideListener() {
                        @Override
                        public void onDismiss(View view) {
                            Utils.saveSharedPrefrences("Gm", "1");
                            if (UserDetails.readUser().getFree_shipping_orders() > 0) {
                                new OfferDialog().show(getSupportFragmentManager(), OfferDialog.class.getSimpleName());
                            }
                        }
                    })
                    .build()
                    .show();
        }
        // Passes the stored KEY_FCM_registered value, or an empty string when none is saved.
        Utils.RegisterDeviceForFCM(this, Utils.getSharedPrefrences("KEY_FCM_registered", ""));

        AppSetting delivery = SettingResponse.getStopDelivery();
        if (delivery != null) {
            if (delivery.checkValue(1)) {
                make_order.setText(R.string.make_order_not_available);
            } else {
                make_order.setText(R.string.make_an_order);
            }
            if (!messageHidden && delivery.checkValue(1)) {
                message.setText(SettingResponse.getStopDeliveryMessage());
                messageContainer.setVisibility(View.VISIBLE);
                // Repeats the button text set just above, so the button reads "not available"
                // whenever the banner is shown.
                make_order.setText(R.string.make_order_not_available);
            } else {
                messageContainer.setVisibility(View.GONE);
            }
        } else {
            messageContainer.setVisibility(View.GONE);
            make_order.setText(R.string.make_an_order);
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is not checked, so any editor action restarts the search from page 1.
                // With no real address it opens Add_Address and still calls reload, which then
                // shows the add-address toast.
                page = 1;
                adapter.clearItems();
                address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
                if (address == null || -1 == address.getAddr_id()) {
                    startActivity(Add_Address.class);
                }
                reload();
                return true;
            }
        });
        addressesSpinnes1.setNotifyLast(false);
        storeCategoryRecyclerAdapter = new StoreCategoryRecyclerAdapter(new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View v, int position) {
                super.OnItemClick(item, v, position);
                page = 1;
                address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
                if (address == null || -1 == address.getAddr_id()) {
                    startActivity(Add_Address.class);
                }
                // The category id is kept as a string, so a category whose id is -1 gets the
                // unfiltered store list.
                catId = "" + ((Category) item).getCategoryId();
                adapter.clearItems();
                adapter.setCategoryName(((Category) item).getName());
                reload();
            }
        });
        // Fills the category strip from the cached CategoryResponse before any network call;
        // reload fetches a fresh list only if this leaves fewer than two items.
        storeCategoryRecyclerAdapter.setItems(CategoryResponse.read());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0)
                    clear_search.setVisibility(View.INVISIBLE);
                else
                    clear_search.setVisibility(View.VISIBLE);
                // text was deleted down to nothing: reload the unfiltered list
                if (before > count && s.length() == 0) {
                    adapter.clearItems();
                    page = 1;
                    reload();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alphaStep;
                // Fraction of the collapse, from 0 when expanded to 1 when fully collapsed.
                // Example: a scroll range of 200 and an offset of -100 give 0.5, so the background
                // alpha is (int)(0.5 * 255) = 127. At exactly 0 the toolbar icons keep their
                // visibility; between 0 and 1 they are hidden, and at 1 they are shown.
                alphaStep = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                linearLayout.setTranslationY(verticalOffset * -1);
                if (alphaStep == 1) {
                    toogle2.setVisibility(View.VISIBLE);
                    cart2.setVisibility(View.VISIBLE);
                } else if (alphaStep > 0) {
                    toogle2.setVisibility(View.INVISIBLE);
                    cart2.setVisibility(View.INVISIBLE);
                }
                appBarLayout.setBackgroundColor(Color.argb((int) (alphaStep * 255), 255, 255, 255));
            }
        });

        categoriesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoriesRecycler.setAdapter(storeCategoryRecyclerAdapter);


        storesRecycler.setLayoutManager(new LinearLayoutManager(activity));
        storesRecycler.addOnScrollListener(endlessRecyclerViewScroll);

        // address is usually still null here; reload later gives the adapter the selected address
        // through setAddress before each request.
        adapter = new StoreAdapter(this, new OnItemClickListener() {
            @Override
            protected void OnItemClick(Object item) {
                super.OnItemClick(item);
                // A store tap opens Step without passing the tapped item.
                startActivity(Step.class);
            }
        }, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View v, int position) {
                super.OnItemClick(item, v, position);
            }
        }, address);
        addressesAdapter = new SpinnerAdapter(activity, R.layout.spinner_item);
        addressesSpinnes1.setAdapter(addressesAdapter);
        addressesSpinnes1.setOnItemSelectedEvenIfUnchangedListener(this);
        addressesSpinnes1.setOnItemSelectedListener(this);
        storesRecycler.setAdapter(adapter);
        // loadAddresses has to fill the spinner and select the saved default before reload,
        // because reload reads the address at the spinner's selected position.
        loadAddresses();
        reload();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clearItems();
                page = 1;
                address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
                if (address == null || -1 == address.getAddr_id()) {
                    startActivity(Add_Address.class);
                }
                reload();
            }
        });
    }


    /**
     * Later resumes reload only when loadAddresses reports a change to the stored addresses.
     * isloading is reset first, so a request that is still pending cannot block the new one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (first) {
            first = false;
            return;
        }
        if (loadAddresses()) {
            adapter.clearItems();
            page = 1;
            isloading = false;
            reload();
        }
        first = false;
    }

    /**
     * Copies the stored addresses into the spinner adapter and returns setItems' result, which
     * onResume uses to decide whether to reload. The saved default index is clamped; for example,
     * a saved "def" of "3" with two addresses selects position 0.
     */
    private boolean loadAddresses() {
        AddressesResponse response = AddressesResponse.readAddresses();
        List<Address> addresses = new ArrayList<>();
        if (response != null && response.getAddresses() != null) {
            addresses.addAll(response.getAddresses());
        }
        boolean change = addressesAdapter.setItems(addresses);
        selected = Integer.parseInt(Utils.getSharedPrefrences("def", "0"));
        if (selected < 0 || selected >= addresses.size()) {
            selected = 0;
        }
        addressesSpinnes1.setSelection(selected, true);
        return change;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.hideM)
    public void hideM() {
        Utils.saveSharedPrefrences("show", "0");
        messageContainer.setVisibility(View.GONE);
        messageHidden = true;
    }

    @OnClick(R.id.make_order)
    public void make_order() {
        AppSetting delivery = SettingResponse.getStopDelivery();
        if (delivery == null || !delivery.checkValue(1)) {
            Address address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
            if (-1 == address.getAddr_id()) {
                messagesHandler.showToast(R.string.add_address_toast);
                startActivityForResult(new Intent(activity, Add_Address.class), 100);
                return;
            } else {
                if (!canOrder) {
                    messagesHandler.showToast(R.string.please_wait_updating_setting);
                    return;
                }
                Intent intent = new Intent(activity, MakeOrder.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_ADDRESS", address);
                intent.putExtra("data", bundle);
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, make_order, "order").toBundle());
            }
        }

    }

    @OnClick(R.id.ic_search)
    public void search() {
        adapter.clearItems();
        address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
        if (address == null || -1 == address.getAddr_id()) {
            startActivity(Add_Address.class);
        }
        page = 1;
        reload();
    }

    @Override
    public void updateSettings() {
        canOrder = false;
        model.startUp();
    }

    @OnClick(R.id.clear_search)
    public void clear_search() {
        // Setting empty text runs the text watcher first, which may already start a reload. The
        // reload below is then dropped while that one is pending.
        searchEditText.setText("");
        clear_search.setVisibility(View.INVISIBLE);
        adapter.clearItems();
        address = addressesAdapter.getAddress(addressesSpinnes1.getSelectedItemPosition());
        if (address == null || -1 == address.getAddr_id()) {
            startActivity(Add_Address.class);
        }
        page = 1;
        reload();
    }


    @OnClick({R.id.addressesBtn, R.id.addressesBtn2})
    public void addressesBtn() {
        Intent intent = new Intent(activity, Addresses.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ADDRESS", address);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        address = addressesAdapter.getAddress(position);
        if (address != null) {
            if (-1 == address.getAddr_id()) {
                startActivityForResult(new Intent(activity, Add_Address.class), 100);
                return;
            } else {
                Utils.saveSharedPrefrences("def", "" + position);
            }
            String addressFullText = "";
            if (!TextUtils.isEmpty(address.getBuild_number())) {
                addressFullText = addressFullText.concat(Utils.getStringRes(R.string.building_number) + " " + address.getBuild_number());
            }
            if (!TextUtils.isEmpty(address.getStreet())) {
                if (!TextUtils.isEmpty(addressFullText)) {
                    addressFullText = addressFullText.concat(" , ");
                }
                addressFullText = addressFullText.concat(Utils.getStringRes(R.string.street) + " " + address.getStreet());
            }
        }
        adapter.clearItems();
        page = 1;
        reload();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
