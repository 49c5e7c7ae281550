/*
 * Shows the stored cart for one store and one delivery address, totals it with that address's
 * shipping fee and sends it as an order. initVaribles reads address and store from the data
 * bundle. initViews uses both of them and creates the adapter, so these two must run before
 * onResume calls setAdapter. setAdapter rereads the cart from StoreItem each time, fills the list
 * and the price labels, and closes the screen once the cart is empty. order posts a multipart form
 * and, on success, opens Step with the new order and resets the cart.
 */
package me.hashcode.tawseel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.CartItemsAdapter;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.MakeOrderResponse;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cart extends BaseActivity {
    public static final String TAG = "Cart";
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.sub_total)
    TextView sub_total;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView addressText;
    @BindView(R.id.shipping)
    TextView shipping;
    @BindView(R.id.shipping_)
    TextView shipping_;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Built in initViews with one listener that opens an item and one that removes it; setAdapter
     * only replaces its items.
     */
    CartItemsAdapter adapter;

    /**
     * The delivery address; its area id selects the shipping fee and the estimated time from
     * store.
     */
    Address address;
    Store store;

    /**
     * True from the moment an order request is sent until either callback runs.
     */
    boolean isloading = false;

    /**
     * Writes address and store under the same keys that initVaribles reads them from.
     */
    @Override
    protected void saveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        bundle.putParcelable("KEY_ADDRESS", address);
        bundle.putParcelable("KEY_STORE", store);
        super.saveInstanceState(bundle, persistableBundle);
    }

    @Override
    protected void initVaribles() {
        address = data.getParcelable("KEY_ADDRESS");
        store = data.getParcelable("KEY_STORE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
    }
    /**
     * Rebuilding on every resume picks up cart changes made while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAdapter();
    }


    @Override
    public void initViewModels() {
    }

    @Override
    public void initViews() {
        super.initViews();
        // The first listener opens StoreItemDetails with the tapped item under KEY_STORE_ITEM. The
        // second deletes the item from the stored cart and reruns setAdapter, which closes the
        // screen if that was the last item.
        adapter = new CartItemsAdapter(new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_STORE_ITEM", (Parcelable) item);
                Intent intent = new Intent(activity, StoreItemDetails.class);
                intent.putExtra("data", bundle);
                activity.startActivity(intent);
            }
        }, new OnItemClickListener() {
            @Override
            public void OnItemClick(Object item, View view, int position) {
                super.OnItemClick(item, view, position);
                StoreItem.remove((StoreItem) item);
                setAdapter();
            }
        });
        // The logo URL is the media_url string resource followed by the store's logo path; the
        // round launcher icon shows while loading and on error.
        Picasso.get().load(Utils.getStringRes(R.string.media_url)+store.getLogo()).placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round).into(logo);
        name.setText(store.getName());
        // shipping shows the fee for the address area with the currency label appended; shipping_
        // shows the same fee alone.
        shipping.setText(store.getShipping(address.getArea_id()) + " " + Utils.getLE());
        shipping_.setText(store.getShipping(address.getArea_id()));
        if (address != null) {
            addressText.setText(Utils.getStringRes(R.string.delivering_to) + address.getAdd_name());
        }
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);

    }

    /**
     * Reads the cart again each time, so the list and the labels match what is stored, not what
     * the adapter last held.
     */
    public void setAdapter() {
        List<StoreItem> items = StoreItem.readItems();
        // An empty cart has nothing to show, so the screen closes
        if (items == null || items.size() == 0) {
            finish();
            return;
        }
        adapter.setItems(items);
        // The subtotal is the sum of each item's getTotal(); for items of 10.0 and 5.5 it is 15.5,
        // shown as "15.5" by plain double-to-string conversion.
        double subpr = 0;
        for (StoreItem item : items) {
            subpr += item.getTotal();
        }

        sub_total.setText(subpr + "");
        // Shipping is added only after sub_total is set, so with a fee of 20.0 the total label
        // reads 35.5 while sub_total stays 15.5.
        subpr += store.getShippingDouble(address.getArea_id());
        total.setText(subpr + "");

    }


    @OnClick(R.id.order)
    public void order() {
        // The order is built from the stored cart, not from the adapter, and every field is sent
        // as form text.
        ArrayList<StoreItem> items = StoreItem.readItems();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("ta_cli_id", UserDetails.readUser().getUser_id());
        multipartBuilder.addFormDataPart("ta_addr_id", address.getAddr_id() + "");
        multipartBuilder.addFormDataPart("ta_sto_id", store.getId() + "");
        // The whole item list is sent as one JSON array string produced by Gson.
        multipartBuilder.addFormDataPart("items", new Gson().toJson(items));
        multipartBuilder.addFormDataPart("ta_ord_shippingPrice", store.getShippingDouble(address.getArea_id()) + "");
        multipartBuilder.addFormDataPart("ta_ord_estimate_time", store.getTime(address.getArea_id()) + "");
        // The total price is read from the total label, so it is whatever setAdapter last
        // computed.
        multipartBuilder.addFormDataPart("ta_ord_totalPrice", total.getText().toString());

        Call<MakeOrderResponse> call = APIClient.getInstance().makeOrderItems(multipartBuilder.build());

        isloading = true;
        messagesHandler.showProgressBar(R.string.making_order, false);
        // enqueue runs the request off the main thread; the progress dialog stays up until one of
        // the callbacks hides it.
        call.enqueue(new Callback<MakeOrderResponse>() {
            @Override
            public void onResponse(Call<MakeOrderResponse> call, Response<MakeOrderResponse> response) {

                messagesHandler.hideDialog();
                isloading = false;
                // Success needs a parsed body with success equal to 1. An HTTP error leaves the
                // body null, and that case or any other value only shows a toast and keeps the
                // cart.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Intent intent = new Intent(activity, Step.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ORDERID", response.body().getOrderId());

                    // Step receives an OrderDetails built here from the returned id with status 1,
                    // not one fetched from the server.
                    OrderDetails order = new OrderDetails();

                    order.setTa_ord_voice("has_voice");
                    order.setTa_ord_voice("has_voice");
                    order.setOrd_id(response.body().getOrderId());
                    order.setOrd_status(1);
                    bundle.putParcelable("KEY_STORE", store);
                    bundle.putParcelable("ORDER", order);
                    intent.putExtra("data", bundle);
                    activity.startActivity(intent);
                    // The cart is reset only after a successful order, once Step has been started.
                    StoreItem.saveItems(null);
                    finish();
                } else {
                    messagesHandler.showToast("Error Placing Order!");


                }

            }

            @Override
            public void onFailure(Call<MakeOrderResponse> call, Throwable t) {
                // Network and response-conversion failures land here; the toast appends the
                // throwable's message to the string resource.
                isloading = false;
                messagesHandler.hideDialog();
                messagesHandler.showToast(Utils.getStringRes(R.string.failed_to_save_order) + " " + t.getMessage());

            }
        });

    }

}
