/*
 * Home screen that offers a make-order button, an addresses button and an account button. It runs
 * the same stop-delivery check in three places. initViews runs it on start, onReceive runs it when
 * settings arrive, and the startup LiveData observer runs it after saving a fresh response. Each
 * time, the check sets the button label and shows or hides the banner. The canOrder flag blocks
 * ordering from the moment updateSettings asks the view model for a startup refresh until that
 * observer fires. updateSettings relies on model, which is assigned in initViewModels.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.setting.StartUpResponse;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.dialogfragments.OfferDialog;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class HomeBasic extends BaseActivityView {

    public static final String TAG = "HomeBasic";

    /**
     * Static, so one value is shared by every instance and lasts as long as the process. Only
     * hideM sets it to true. After that the banner stays hidden even while delivery is stopped.
     */
    static boolean messageHidden;



    @BindView(R.id.make_order)
    TextView make_order;


    public boolean isloading;

    /**
     * Starts true. It is false between updateSettings and the next startup emission, and
     * make_order will not open the order screen while it is false.
     */
    boolean canOrder=true;

    @BindView(R.id.message_container2)
    View messageContainer;
    @BindView(R.id.message)
    TextView message;
    OrdersViewModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.activity_base_home);
    }

    /**
     * After super.onReceive, the stop-delivery state is read through
     * SettingResponse.getStopDelivery(), not from the settings argument.
     */
    @Override
    public void onReceive(List<AppSetting> settings) {
        super.onReceive(settings);
        AppSetting setting = SettingResponse.getStopDelivery();
        // A null setting is treated as delivery available: normal label and no banner.
        if (setting != null) {

            if (setting.checkValue(1)) {
                make_order.setText(R.string.make_order_not_available);
            } else {
                make_order.setText(R.string.make_an_order);
            }


            // show or hide message
            if (!messageHidden && setting.checkValue(1)) {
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
        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes.
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        observe(model);
        model.getStartUpResponseMutableLiveData().observe(this, new Observer<StartUpResponse>() {
            @Override
            public void onChanged(StartUpResponse startUpResponse) {
                // Reset on every emission, including a null one, so a failed or empty startup
                // still unblocks the order button.
                canOrder =true;

                if(startUpResponse!=null)
                {
                // The stop-delivery lookup below runs whether or not a response arrived and was
                // saved.
                startUpResponse.getSettingResponse().save();
                }
                AppSetting setting = SettingResponse.getStopDelivery();
                if (setting != null) {

                    if (setting.checkValue(1)) {
                        make_order.setText(R.string.make_order_not_available);
                    } else {
                        make_order.setText(R.string.make_an_order);
                    }

                    // show or hide message
                    if (!messageHidden && setting.checkValue(1)) {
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
    }


    @Override
    protected void initVaribles() {
    }


    @Override
    public void initViews() {
        super.initViews();

        // The pref defaults to "0" when unset, so the guide appears until it has been dismissed
        // once.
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
                            // Storing "1" keeps the guide from showing on later launches.
                            Utils.saveSharedPrefrences("Gm", "1");
                            UserDetails userDetails = UserDetails.readUser();
                            // The offer dialog is shown only when the user has at least one
                            // free-shipping order left.
                            if (userDetails.getFree_shipping_orders() > 0) {
                                OfferDialog dialog = new OfferDialog();
                                dialog.show(getSupportFragmentManager(), "OfferDialog");
                            }

                        }
                    })
                    .build()
                    .show();

        }
        Utils.RegisterDeviceForFCM(this, Utils.getSharedPrefrences("KEY_FCM_registered", ""));
        AppSetting setting = SettingResponse.getStopDelivery();
        if (setting != null) {

            if (setting.checkValue(1)) {
                make_order.setText(R.string.make_order_not_available);
            }
            else {
                make_order.setText(R.string.make_an_order);
            }

            // show or hide message
            if (!messageHidden && setting.checkValue(1)) {
                message.setText(SettingResponse.getStopDeliveryMessage());
                messageContainer.setVisibility(View.VISIBLE);
                make_order.setText(R.string.make_order_not_available);
            } else {
                messageContainer.setVisibility(View.GONE);
            }
        } else {
            messageContainer.setVisibility(View.GONE);
            make_order.setText(R.string.make_an_order);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Hides the banner, stores "show" as "0", and sets the static flag so later settings updates
     * in this process do not bring the banner back.
     */
    @OnClick(R.id.hideM)
    public void hideM() {
        Utils.saveSharedPrefrences("show", "0");
        messageContainer.setVisibility(View.GONE);
        messageHidden=true;
    }

    /**
     * Checks run in order. If delivery is stopped, the method returns silently. If a settings
     * refresh is pending, it toasts, starts another refresh and returns. Otherwise it opens
     * MakeOrder.
     */
    @OnClick(R.id.make_order)
    public void make_order() {
        AppSetting setting = SettingResponse.getStopDelivery();
        if (setting != null) {

            if (setting.checkValue(1)) {
                return;
            }
        }

        if(!canOrder)
        {
            messagesHandler.showToast(R.string.please_wait_updating_setting);
            // Each tap made while waiting issues a new startUp request through updateSettings.
            updateSettings();
            return;
        }

        AddressesResponse addressesResponse = AddressesResponse.readAddresses();
        if (addressesResponse != null && addressesResponse.getAddresses() != null) {
            addressesResponse.getAddresses().size();
        }
        Intent intent = new Intent(activity, MakeOrder.class);
        Bundle bundle = new Bundle();
        intent.putExtra("data", bundle);
        // The shared-element transition uses the name "order", so the receiving screen needs a
        // view with the same transition name for the animation to match.
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, make_order, "order").toBundle());
    }





    @Override
    public void updateSettings() {
        // Cleared before startUp so taps made during the request are refused. The startup observer
        // sets it back to true.
        canOrder=false;
        model.startUp();
    }


    @OnClick(R.id.addresses)
    public void addressesBtn(View view) {

        Intent intent = new Intent(activity, Addresses.class);
        Bundle bundle = new Bundle();
        // Stores an explicit null under KEY_ADDRESS.
        bundle.putParcelable("KEY_ADDRESS", null);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }


    @OnClick(R.id.my_account)
    public void my_account(View view) {

        Intent intent = new Intent(activity, MyAccount.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ADDRESS", null);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }



}
