/*
 * Lists stores in a RecyclerView with name, logo, category, delivery time, shipping price and an
 * open or closed badge. The adapter keeps the store list, an Address whose area id drives the time
 * and shipping figures, and a fallback category name. Both the address and the name can be
 * replaced through setters, and rows show the new values when they are next bound. Tapping a row
 * opens StoreDetailsNew with that store and the current address.
 */
package me.hashcode.tawseel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.StoreDetailsNew;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.dialogfragments.SelectionDialog;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class StoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final OnItemClickListener onItemClickListener;
    private final OnItemClickListener onCallClick;
    /**
     * getItems() hands out this list itself, so changes made through it skip the change
     * notifications.
     */
    ArrayList<Store> stores = new ArrayList<>();
    SelectionDialog fragment;
    Address address;
    private FragmentActivity activity;
    /**
     * Empty until setCategoryName is called; shown only when the store's category id has no name.
     */
    String categoryName = "";

    public void setAddress(Address address) {
        this.address = address;
    }

    public StoreAdapter(BaseActivity activity, OnItemClickListener onItemClickListener, OnItemClickListener
            onCallClick, Address address) {
        this.address = address;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.onCallClick = onCallClick;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_store, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Null or empty input is ignored; otherwise the new stores are announced as one range starting
     * at the old size.
     */
    public void addItems(List<Store> s) {
        if (s == null || s.size() == 0) {
            return;
        }
        int start = stores.size();
        stores.addAll(s);
        notifyItemRangeInserted(start, s.size());
    }

    public void addItems(Store store) {
        stores.add(store);
        // After the add the new store sits at size minus one, which is the position announced.
        notifyItemInserted(stores.size() - 1);
    }

    public void clearItems() {
        stores.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Store> getItems() {
        return stores;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.close)
        TextView close;
        @BindView(R.id.open)
        TextView open;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.shipping)
        TextView shipping;
        @BindView(R.id.category)
        TextView category;
        @BindView(R.id.logo)
        ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind() {
            final Store store = stores.get(getAdapterPosition());
            name.setText(store.getName());
            Picasso.get().load(Utils.getStringRes(R.string.media_url) + store.getLogo()).placeholder(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round).into(logo);
            // The listener is set on each bind so it captures this row's store; address is read
            // when the tap happens, so a later setAddress applies without rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BaseActivity.getInstance(), StoreDetailsNew.class);
                    Bundle b = new Bundle();
                    b.putParcelable("KEY_STORE", store);
                    b.putParcelable("KEY_ADDRESS", address);
                    i.putExtra("data", b);
                    BaseActivity.getInstance().startActivity(i);
                }
            });
            // The store's category id is a string parsed to an int for the lookup; when the lookup
            // gives empty text, the adapter's categoryName is shown instead.
            category.setText(CategoryResponse.getCatName(Integer.parseInt(store.getCategoryId())));
            if (TextUtils.isEmpty(category.getText())) {
                category.setText(categoryName);
            }
            // Time and shipping are both looked up on the store by the address's area id and
            // followed by the minute and le strings, so address must be set before any row binds.
            time.setText(store.getTime(address.getArea_id()) + " " + Utils.getStringRes(R.string.minute));
            shipping.setText(store.getShipping(address.getArea_id()) + " " + Utils.getStringRes(R.string.le));

            // checkOpen picks which badge shows; the other is GONE so it takes no space.
            if (Utils.checkOpen(store, true)) {
                open.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            } else {
                open.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);

            }

        }
    }
}
