/*
 * Shows orders as rows with id, a status text, store name, details and total price. Rows are
 * appended by addItems, emptied by clearItems, and replaced one at a time by update when an edited
 * order comes back. A tap wraps the order in a data bundle and starts Step from the given
 * activity, or from the current screen if none was given, so that screen receives the result.
 */
package me.hashcode.tawseel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.utils.Utils;

/**
 * Order rows. A tap opens the order in Step for result (request code 106), which hands back the
 * order and, after a rating, result code 106.
 */
public class RunningOrdersAdapter extends RecyclerView.Adapter<RunningOrdersAdapter.ViewHolder> {
    /**
     * Package-private, so subclasses in this package can read it.
     */
    ArrayList<OrderDetails> orders = new ArrayList<>();
    private BaseActivity activity;

    /**
     * A null activity means the current one at tap time.
     */
    public RunningOrdersAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void addItems(List<OrderDetails> items) {
        // A null or empty list is ignored, so a last empty page causes no notify.
        if (items != null && items.size() != 0) {
            int start = orders.size();
            orders.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clearItems() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the row of the same order id; other orders are ignored.
     */
    public void update(OrderDetails order) {
        // indexOf matches with OrderDetails.equals, so a fresh copy handed back from Step can
        // replace the stale row.
        int position = orders.indexOf(order);
        if (position > -1) {
            orders.set(position, order);
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetails order = orders.get(position);
        // The order_id text, then a dot and a space, then the id.
        holder.order_id.setText(Utils.getStringRes(R.string.order_id) + ". " + order.getOrd_id());
        holder.order_status.setText(status(order));
        // Orders without a store show the any_where text in place of a name.
        holder.store_name.setText(order.getStore() != null ? order.getStore().getName() : Utils.getStringRes(R.string.any_where));
        holder.order_text.setText(order.getOrd_detail());
        holder.order_price.setText(order.getOrd_totalPrice());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Example: status 1 with a store gives awaiting_store_confirmation, and without a store gives
     * searching; 2, 3 and 4 give fulfilling, on the way and delivered; any other value, such as 0
     * or 5, gives cancelled.
     */
    private int status(OrderDetails order) {
        switch (order.getOrd_status()) {
            case 1:
                return order.getStore() != null ? R.string.awaiting_store_confirmation : R.string.searching;
            case 2:
                return R.string.fullfilling;
            case 3:
                return R.string.on_the_way;
            case 4:
                return R.string.delivered;
            default:
                return R.string.status_cancelled;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id, order_status, store_name, order_text, order_price;

        public ViewHolder(View itemView) {
            super(itemView);
            order_id = itemView.findViewById(R.id.order_id);
            order_status = itemView.findViewById(R.id.order_status);
            store_name = itemView.findViewById(R.id.store_name);
            order_text = itemView.findViewById(R.id.order_text);
            order_price = itemView.findViewById(R.id.order_price);
            itemView.setOnClickListener(v -> {
                // Resolved at tap time, so an adapter built with a null activity starts Step from
                // the current screen, and that screen gets onActivityResult.
                BaseActivity host = activity != null ? activity : BaseActivity.getInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelable("ORDER", orders.get(getAdapterPosition()));
                Intent intent = new Intent(host, Step.class);
                intent.putExtra("data", bundle);
                host.startActivityForResult(intent, 106);
            });
        }
    }
}
