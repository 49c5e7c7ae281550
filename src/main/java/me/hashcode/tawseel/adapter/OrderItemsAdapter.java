package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

/**
 * Lists the items of an order. Each row shows quantity, name, note, unit price, line total and
 * image.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ViewHolder> {
    OnItemClickListener onItemClickListener;
    List<StoreItem> list;

    public OrderItemsAdapter(List<StoreItem> storeItems, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        list = storeItems;
    }

    /**
     * called when a recycler view needs new view holder
     *
     * @param parent   : parent view group
     * @param viewType :for views of different type
     * @return : view holder for new Ui item
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_order_item, parent, false));
    }


    /**
     * called at specific position
     * uses view holder to bind views
     *
     * @param holder   : old view holder
     * @param position : item index
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreItem item = list.get(position);
        // Quantity gets an x prefix, e.g. 3 is shown as "x3".
        holder.quantity.setText("x" + item.getQuantity());
        holder.name.setText(item.getName());
        holder.note.setText(item.getNote());
        // Both amounts are followed by a space and the text from Utils.getLE.
        holder.price.setText(item.getPrice() + " " + Utils.getLE());
        holder.total.setText(item.getTotal() + " " + Utils.getLE());
        // No progress view is passed for this image.
        Utils.loadImage(holder.itemImage, null, item.getImage());
        // The click hands back the item and the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(item, holder.itemView, position);
            }
        });
    }

    /**
     * provides the number of all sub items
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps in the given list by reference, so later changes to items appear after the next notify.
     */
    public void setItems(List<StoreItem> items) {
        list = items;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantity)
        TextView quantity;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.note)
        TextView note;
        @BindView(R.id.item)
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
