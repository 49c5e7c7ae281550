/*
 * Shows one store's details screen from a Store and Address passed in under KEY_STORE and
 * KEY_ADDRESS, and lets the user call the store or start an order. initViews fills the header,
 * image slider and a one-tab pager from the passed Store, then asks OrdersViewModel for fresh
 * details. The details observer in initViewModels updates the rating and adds or refreshes the
 * menu and shop tabs. The shared "stop store" setting is re-read in initViews, the start-up
 * observer and onReceive to switch the order button text and show or hide the stop message.
 * updateSettings clears canOrder until the start-up response arrives, and make() refuses to open
 * an order while it is false.
 */
package me.hashcode.tawseel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.islam.custom.materialratingbar.MaterialRatingBar;
import com.islam.slider.SliderLayout;
import com.islam.slider.SliderTypes.DefaultSliderView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.SimpleFragmentPagerAdapter;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.store.StoreDetailsResponse;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.dialogfragments.SelectionDialog;
import me.hashcode.tawseel.fragments.CartFragment;
import me.hashcode.tawseel.fragments.MenuFragment;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

public class StoreDetailsNew extends BaseActivityView {
    public static final String TAG = "StoreDetailsNew";
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.message_container2)
    View messageContainer;
    private SelectionDialog fragment;
    private static final int REQUEST_PHONE_CALL = 105;
    /**
     * Set once the user dismisses the stop-store message.
     * Static, so once the message is dismissed it stays hidden for every later store screen until
     * the process is restarted.
     */
    static boolean messageHidden = false;
    /**
     * Chosen number kept in a field so onRequestPermissionsResult can still dial it after the
     * CALL_PHONE permission prompt returns.
     */
    String phoneNumer="";
    Store store;
    Address address;
    /**
     * Cleared by updateSettings and set again by the start-up observer, so make() can refuse
     * orders while settings are being refreshed.
     */
    boolean canOrder = true;
    OrdersViewModel model;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.time_)
    TextView time_;
    @BindView(R.id.make_order)
    TextView makeOrder;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.open)
    TextView open;
    @BindView(R.id.rate_count)
    TextView rate_count;
    @BindView(R.id.address)
    TextView addressText;
    @BindView(R.id.ratebar)
    MaterialRatingBar ratebar;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.shipping)
    TextView shipping;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.slider)
    SliderLayout sliderLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Nothing is added and no click handler is set when the array is null or empty, so the slider
     * stays blank.
     */
    public void initSlider(Context context, final SliderLayout sliderLayout, Object[] images) {
        if (images == null || images.length == 0)
            return;
        // A tap opens ImageViewActivity with every slide URL and the current index, packed into a
        // bundle under "data".
        sliderLayout.setOnImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getInstance(), ImageViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", sliderLayout.getUrls());
                bundle.putInt("POSITION", sliderLayout.getCurrentItem());
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
        for (Object o : images) {
            // Null and empty entries are skipped, so they never become blank slides.
            if (o == null || TextUtils.isEmpty(String.valueOf(o)))
                continue;
            DefaultSliderView textSliderView = new DefaultSliderView(context, false);
            // Entries that already contain the media base URL (case-insensitive) are used as they
            // are; the rest are treated as relative paths. For example, "offers/a.jpg" becomes the
            // media_url string followed by "offers/a.jpg".
            if (o.toString().toLowerCase().contains(Utils.getStringRes(R.string.media_url).toLowerCase())) {
                textSliderView.image(o.toString(), false);
            } else
                textSliderView.image(Utils.getStringRes(R.string.media_url) + o, false);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.stopAutoCycle();
    }

    SimpleFragmentPagerAdapter adapter;
    CartFragment cartFragment;
    MenuFragment menuFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

    }


    @Override
    protected void saveInstanceState(@NonNull Bundle outState, PersistableBundle outPersistentState) {
        // Stored under the same keys initVaribles reads, so the store and address come back after
        // the activity is recreated.
        outState.putParcelable("KEY_ADDRESS", address);
        outState.putParcelable("KEY_STORE", store);
        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initVaribles() {
        // Reads from the inherited data bundle; make() uses the same two keys when it passes these
        // objects on to MakeOrder.
        address = data.getParcelable("KEY_ADDRESS");
        store = data.getParcelable("KEY_STORE");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @OnClick(R.id.hideM)
    public void hideM() {
        // Besides hiding the banner for this screen, the "shows" preference is written as "0" and
        // the static flag keeps the banner hidden on later store screens.
        Utils.saveSharedPrefrences("shows", "0");
        messageContainer.setVisibility(View.GONE);
        messageHidden = true;
    }


    @Override
    public void initViewModels() {
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        observe(model);
        // Handles the response to model.startUp() from updateSettings. It sets canOrder back to
        // true, saves the new settings when a response exists, and then re-applies the stop-store
        // state to the order button and the message banner.
        model.getStartUpResponseMutableLiveData().observe(this, new Observer<StartUpResponse>() {
            @Override
            public void onChanged(StartUpResponse startUpResponse) {
                canOrder = true;
                if (startUpResponse != null)
                    startUpResponse.getSettingResponse().save();
                AppSetting appSetting = SettingResponse.getStopStore();

                if (appSetting != null) {
                    // A stop-store setting whose value checks as 1 marks ordering unavailable. The
                    // banner appears only if the user has not dismissed it yet.
                    if (appSetting.checkValue(1))
                        makeOrder.setText(R.string.make_order_not_available);
                    else
                        makeOrder.setText(R.string.make_an_order);

                    if (!messageHidden && appSetting.checkValue(1)) {
                        makeOrder.setText(R.string.make_order_not_available);
                        message.setText(SettingResponse.getStopStoreMessage());
                        messageContainer.setVisibility(View.VISIBLE);
                    } else {
                        messageContainer.setVisibility(View.GONE);
                        makeOrder.setText(R.string.make_an_order);

                    }
                } else {
                    messageContainer.setVisibility(View.GONE);
                    makeOrder.setText(R.string.make_an_order);

                }
            }
        });
        // Answers the getStoreDetails request made at the end of initViews and by the reload
        // button in the error dialog.
        model.getStoreDetailsResponse().observe(this, new Observer<StoreDetailsResponse>() {
            @Override
            public void onChanged(@Nullable StoreDetailsResponse storeDetailsResponse) {
                if (storeDetailsResponse != null) {
                    if (storeDetailsResponse.getStore() != null) {
                        // A fresh store replaces the passed-in one, so later calls, orders and new
                        // tabs use the server copy.
                        store = storeDetailsResponse.getStore();
                    }
                    if (storeDetailsResponse.getSuccess() == 1) {
                        // The rate string is parsed directly, so a value that is not a number
                        // makes Float.parseFloat throw here.
                        StoreDetailsNew.this.ratebar.setRating(Float.parseFloat(storeDetailsResponse.getRate()));
                        StoreDetailsNew.this.rate_count.setText(storeDetailsResponse.getRateCount() + " " + Utils.getStringRes(R.string.ratings));
                        if (storeDetailsResponse.getStore() != null) {
                            // The menu tab normally exists already because initViews adds it;
                            // update refreshes it instead of adding a second menu tab.
                            if (menuFragment != null) {
                                menuFragment.update(storeDetailsResponse.getStore());
                            } else {
                                adapter.add(menuFragment = MenuFragment.newInstance(store), Utils.getStringRes(R.string.menu), true);
                            }
                        }
                        // The shop tab is added only when the store has at least one category, and
                        // only once; later responses update the existing CartFragment.
                        if (storeDetailsResponse.getStore() != null && storeDetailsResponse.getStore().getStore_category().size() > 0)
                            if (cartFragment != null)
                                cartFragment.update(storeDetailsResponse.getStore());
                            else
                                adapter.add(cartFragment = CartFragment.newInstance(store, address), Utils.getStringRes(R.string.shop), true);
                    }


                } else {
                    // A null response means the details request failed: "reload" repeats the
                    // request for the same store id, and "cancel" closes the screen.
                    messagesHandler.showMessageDialog(R.string.reload, R.string.cancel, R.string.error_getting_store, R.string.reload_store_details, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            model.getStoreDetails(store.getId());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, false);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Completes a call that showCall deferred while waiting for permission, using the number
        // saved in phoneNumer.
        if (requestCode == REQUEST_PHONE_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumer));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }

            }

        }

    }

    @OnClick(R.id.call)
    public void showCall() {
        // Does nothing unless Utils.checkOpen(store, false) passes.
        if (!Utils.checkOpen(store, false))
            return;
        // With more than one number the user picks one from a SelectionDialog; with exactly one it
        // is dialed straight away; with none nothing happens.
        if (store.getPhones().size() > 1) {
            fragment = SelectionDialog.createInstance(store.getPhones(), new OnItemClickListener() {
                @Override
                public void OnItemClick(Object parent, View v, int position) {
                    super.OnItemClick(parent, v, position);
                    try {
                        // The picked item is turned into the number string with string
                        // concatenation.
                        phoneNumer = parent + "";

                        try {

                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phoneNumer));
                                startActivity(intent);

                            } else {
                                // Without the permission the call waits for
                                // onRequestPermissionsResult, which dials the saved number if
                                // access is granted.
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                            }
                        } catch (Exception ignored) {
                        }
                        // Runs after the call attempt. Any exception in dialing or dismissing is
                        // swallowed, so a failure leaves the screen unchanged.
                        fragment.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            fragment.show(activity.getSupportFragmentManager(), "calll");
        } else if (store.getPhones().size() == 1) {
            phoneNumer = store.getPhones().get(0) + "";

            try {

                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumer));
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                }
            } catch (Exception ignored) {
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Passes null to StoreItem.saveItems before this store's screen is built.
        StoreItem.saveItems(null);
        // Applied before the null-store check, so the order button and banner are set even when no
        // store was passed.
        final AppSetting appSetting = SettingResponse.getStopStore();
        if (appSetting != null) {
            if (appSetting.checkValue(1))
                makeOrder.setText(R.string.make_order_not_available);
            else
                makeOrder.setText(R.string.make_an_order);
            if (!messageHidden && appSetting.checkValue(1)) {
                message.setText(SettingResponse.getStopStoreMessage());
                messageContainer.setVisibility(View.VISIBLE);
                makeOrder.setText(R.string.make_order_not_available);
            } else {
                messageContainer.setVisibility(View.GONE);
                makeOrder.setText(R.string.make_an_order);

            }
        } else {
            messageContainer.setVisibility(View.GONE);
            makeOrder.setText(R.string.make_an_order);

        }
        // Without a store there is nothing to show: no slider, tabs or details request.
        if (store == null)
            return;

        List<String> images = new ArrayList<>();
        // Offer images fill the slider; the logo is used as the only slide when there are no
        // offers and the logo is not empty.
        if (store.getOffers() != null && store.getOffers().size() > 0) {
            for (Store.OfferImage offerImage : store.getOffers()) {
                images.add(offerImage.getImage());
            }
        }
        if(images.size()==0&&!TextUtils.isEmpty(store.getLogo()))
            images.add(store.getLogo());
        initSlider(this, sliderLayout, images.toArray());

        addressText.setText(store.getTa_addr_description());
        name.setText(store.getName());
        // Unlike the slider, the logo path is always prefixed with the media base URL. The
        // launcher icon is shown while loading and on error.
        Picasso.get().load(Utils.getStringRes(R.string.media_url)+store.getLogo()).placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round).into(logo);
        long yourmilliseconds = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date resultdate = new Date(yourmilliseconds);
        int hour = Integer.valueOf(sdf.format(resultdate));
        category.setText(CategoryResponse.getCatName(Integer.parseInt(store.getCategoryId())));
        area.setText(City.getAreaName(store.getAreaId()));
        // The delivery time and shipping cost depend on the area of the delivery address, so
        // address must be non-null here.
        time.setText(store.getTime(address.getArea_id()) + " " + Utils.getStringRes(R.string.minute));
        shipping.setText(store.getShipping(address.getArea_id()) + " " + Utils.getStringRes(R.string.le));

        // Equal opening and closing hours are shown as round-the-clock opening.
        if (store.getOpenHour() == store.getCloseHour()) {
            time_.setText(R.string.twinyufourhour);
        } else
            time_.setText(store.getOpenHourString() + " - " + store.getCloseHourString());
        // A closed store hides the order button. That hidden state is also what the page listener
        // below restores on the first tab.
        if (Utils.checkOpen(store, true)) {
            close.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
        } else {
            makeOrder.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        }
        // The call icon follows Utils.checkOpen(store), which is a different overload from the one
        // used for the open and closed labels.
        if (Utils.checkOpen(store)) {
            call.setImageResource(R.drawable.ic_call_store);
        } else {
            call.setImageResource(R.drawable.ic_call_store_closed);
        }

        // An offline store shows the offline text in both labels, whichever one is visible.
        if (store.getOnline() == 0) {
            open.setText(R.string.offline);
            close.setText(R.string.offline);
        }

        // Keeps up to five pages on each side of the current one alive, so the menu and shop
        // fragments are not recreated when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        // The menu fragment is kept in a field so the details observer refreshes it rather than
        // adding a duplicate tab.
        adapter.add(menuFragment = MenuFragment.newInstance(store), Utils.getStringRes(R.string.menu));
        viewPager.setAdapter(adapter);
        // Captured after the open or closed check, so returning to tab 0 restores the button only
        // if the store was open when the screen was built.
        final int visibilty = makeOrder.getVisibility();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    makeOrder.setVisibility(visibilty);
                } else {
                    makeOrder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tablayout.setupWithViewPager(viewPager);
        // Uses model, which initViewModels must already have assigned. The result arrives in the
        // store-details observer.
        model.getStoreDetails(store.getId());
    }


    @Override
    public void updateSettings() {
        // Ordering is blocked until the start-up observer receives the response and sets canOrder
        // back to true.
        canOrder = false;
        model.startUp();
    }

    @Override
    public void onReceive(List<AppSetting> appSettings) {
        super.onReceive(appSettings);
        AppSetting appSetting = SettingResponse.getStopStore();
        if (appSetting != null) {
            if (appSetting.checkValue(1))
                makeOrder.setText(R.string.make_order_not_available);
            else
                makeOrder.setText(R.string.make_an_order);
            if (!messageHidden && appSetting.checkValue(1)) {
                message.setText(SettingResponse.getStopStoreMessage());
                messageContainer.setVisibility(View.VISIBLE);
            } else {
                messageContainer.setVisibility(View.GONE);
            }
        } else {
            messageContainer.setVisibility(View.GONE);
            makeOrder.setText(R.string.make_an_order);

        }
        // The shop tab gets the same settings list, but only if it has been added by the details
        // observer.
        if (cartFragment != null)
            cartFragment.onReceive(appSettings);
    }

    @OnClick(R.id.make_order)
    public void make() {
        // Ordering is refused silently while the stop-store setting checks as 1, and with a
        // "please wait" toast while settings are being refreshed.
        AppSetting appSetting = SettingResponse.getStopStore();
        if (appSetting != null && appSetting.checkValue(1))
            return;
        if (!canOrder) {
            messagesHandler.showToast(R.string.please_wait_updating_setting);
            return;
        }

        Intent intent = new Intent(BaseActivity.getInstance(), MakeOrder.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STORE", store);
        bundle.putParcelable("KEY_ADDRESS", address);
        intent.putExtra("data", bundle);
        // The order button is the shared element named "order" in the transition to MakeOrder,
        // which receives the store and address under "data".
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(StoreDetailsNew.this, makeOrder, "order").toBundle());
    }
}
