/*
 * Shows saved orders in a RecyclerView, one card per OrderDetails. The adapter owns the orders
 * list and changes it through addItems, clearItems and removeItem, each followed by the matching
 * change notification. The inner ViewHolder reads from that same list by its adapter position,
 * both when it binds and when its buttons are tapped. Editing opens the MakeOrder screen with the
 * order in a bundle. Removal is only reported to the listener given to the constructor, which
 * decides whether to call removeItem.
 */
package me.hashcode.tawseel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class SavedOrdersAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Shared with every ViewHolder, whose adapter positions index into it, so it should change
     * only through the methods below that notify RecyclerView.
     */
    ArrayList<OrderDetails> orders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SavedOrdersAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void addItems(List<OrderDetails> tmp) {
        // A null or empty batch is ignored. Otherwise rows go after the existing ones: with 4
        // orders shown and 3 added, start is 4 and positions 4 to 6 are announced.
        if (tmp != null && tmp.size() != 0) {
            int start = orders.size();
            orders.addAll(tmp);
            notifyItemRangeInserted(start, tmp.size());
        }
    }

    public void clearItems() {
        orders.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.saved)
        TextView saved;
        @BindView(R.id.order_text)
        TextView order_text;
        @BindView(R.id.address_name)
        TextView address_name;
        @BindView(R.id.store_name)
        TextView store_name;
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.progressBar)
        View progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind() {
            // bind() takes no position argument and relies on getAdapterPosition(), which is valid
            // here because onBindViewHolder calls it after the holder is placed.
            final OrderDetails details = orders.get(getAdapterPosition());
            order_text.setText(details.getOrd_detail());
            // The number is the row position plus one, not a field of the order, so the first row
            // shows the order_id text followed by 1.
            saved.setText(Utils.getStringRes(R.string.order_id) + (getAdapterPosition() + 1));
            // Rows are recycled, so each field is set in both branches; without the else, an
            // earlier row's address would stay on screen.
            if (details.getAddress() != null)
                address_name.setText(details.getAddress().getAdd_name());
            else
                address_name.setText("");
            Store store = details.getStore();
            if (store != null) {
                store_name.setText(store.getName());
                // The store's logo path is appended to the media_url string; the launcher icon
                // shows while loading and if the load fails.
                Picasso.get().load(Utils.getStringRes(R.string.media_url) + details.getStore().getLogo())
                        .placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round).into(logo);
                long pastMills = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                int now = Integer.valueOf(sdf.format(new Date(pastMills)));
            } else {
                // Like the address, a recycled row's store is cleared.
                store_name.setText("");
                // Cancelling first stops an earlier logo load for this recycled row from filling
                // the cleared image later.
                Picasso.get().cancelRequest(logo);
                logo.setImageDrawable(null);
            }
        }

        @Optional
        @OnClick(R.id.edit)
        public void edit() {
            Intent i = new Intent(BaseActivity.getInstance(), MakeOrder.class);
            Bundle b = new Bundle();
            // The bundle carries the order under ORDER and, only when it has a store, the store
            // under KEY_STORE, and the bundle goes into the data extra.
            OrderDetails detail = orders.get(getAdapterPosition());
            b.putParcelable("ORDER", detail);

            if (detail.getStore() != null) {
                b.putParcelable("KEY_STORE", detail.getStore());
            }
            i.putExtra("data", b);
            // The screen is started from BaseActivity.getInstance(), not from the row's own
            // context.
            BaseActivity.getInstance().startActivity(i);
        }

        @Optional
        @OnClick(R.id.remove)
        public void remove() {

            // A row on its way out (no position) takes no click.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener gets the order, the whole row view and its position; the row
                // disappears only if the listener then calls removeItem.
                onItemClickListener.OnItemClick(orders.get(getAdapterPosition()), this.itemView, getAdapterPosition());
            }
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions, including -1, are ignored rather than throwing.
        if (position > -1 && position < getItemCount()) {
            if (getItemCount() > 0) {
                orders.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
}
