/*
 * Shows basket items as rows with quantity, name, note, total with currency, and image, from a
 * list that setItems replaces as a whole. Click handlers are set once per holder and look up the
 * item by the holder's current adapter position, so they follow rows as they are recycled.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

/**
 * The basket rows. A row tap goes to onOpen and its remove button to onRemove, each with the item.
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.ViewHolder> {
    private List<StoreItem> items = new ArrayList<>();
    private OnItemClickListener onOpen, onRemove;

    public CartItemsAdapter(OnItemClickListener onOpen, OnItemClickListener onRemove) {
        this.onOpen = onOpen;
        this.onRemove = onRemove;
    }

    public void setItems(List<StoreItem> items) {
        // The given list is kept as is; a full notify redraws every row, since the new list may
        // differ in size and order.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreItem item = items.get(position);
        // For example, quantity 3 shows as x3, and a total of 45 shows as 45 followed by getLE's
        // text.
        holder.quantity.setText("x" + item.getQuantity());
        holder.name.setText(item.getName());
        holder.note.setText(item.getNote());
        holder.total.setText(item.getTotal() + " " + Utils.getLE());
        Utils.loadImage(holder.image, null, item.getImage());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView quantity, name, note, total;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            quantity = itemView.findViewById(R.id.quantity);
            name = itemView.findViewById(R.id.name);
            note = itemView.findViewById(R.id.note);
            total = itemView.findViewById(R.id.total);
            image = itemView.findViewById(R.id.item);
            // The position is read at tap time rather than bind time, so the right item is passed
            // after inserts or removals.
            itemView.setOnClickListener(v -> onOpen.OnItemClick(items.get(getAdapterPosition()), v, getAdapterPosition()));
            itemView.findViewById(R.id.remove).setOnClickListener(v -> onRemove.OnItemClick(items.get(getAdapterPosition()), v, getAdapterPosition()));
        }
    }
}
