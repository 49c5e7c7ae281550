/*
 * Shows a free-delivery offer in a full-width dialog with no title. onCreateView inflates the
 * layout, and initViews binds the views and fills the offer text with coloured HTML that includes
 * the current user's count of free-shipping orders. close only dismisses the dialog. get_offer
 * dismisses it and then, unless the stop-delivery setting is present and checkValue(1) holds,
 * saves a preference and starts MakeOrder.
 */
package me.hashcode.tawseel.dialogfragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

public class OfferDialog extends DialogFragment {


    /**
     * Bound in initViews, and holds the composed offer text.
     */
    @BindView(R.id.free_shipping)
    TextView free_shipping;
    private View view;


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

        view = inf.inflate(R.layout.dialog_offer, container, false);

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

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.get_offer)
    public void get_offer() {
        // Dismissing first closes the dialog even when the offer is blocked below.
        dismiss();

        AppSetting setting = SettingResponse.getStopDelivery();
        // A missing setting does not block the offer; only a present setting whose checkValue(1)
        // is true returns early.
        if (setting != null && setting.checkValue(1))
            return;

        // Writes "1" under the key "Gm" before MakeOrder starts.
        Utils.saveSharedPrefrences("Gm", "1");
        Intent offer_intent = new Intent(getActivity(), MakeOrder.class);
        Bundle bundle = new Bundle();
        // The bundle is empty; it is attached under the "data" extra.
        offer_intent.putExtra("data", bundle);
        startActivity(offer_intent);
    }

    private void initViews() {
        // The views must be bound before free_shipping is used below.
        ButterKnife.bind(this, view);

        // The font tags alternate black and green, so the free-delivery phrase and the order count
        // are green and the rest is black. For example, a count of 3 shows that number in green
        // between the two black phrases around it.
        String text = "<font color=#000000>" + Utils.getStringRes(R.string.you_have_got) + "</font>  <font color=#27AE60>"
                + Utils.getStringRes(R.string.free_delivery) + "</font> <font color=#000000>"
                + Utils.getStringRes(R.string.on_your_first) + "</font> <font color=#27AE60>"
                + UserDetails.readUser().getFree_shipping_orders() + "</font> <font color=#000000>" + Utils.getStringRes(R.string.orders) + "</font> ";

        // Html.fromHtml turns the font tags into coloured spans for the TextView.
        free_shipping.setText(Html.fromHtml(text));

    }

}
