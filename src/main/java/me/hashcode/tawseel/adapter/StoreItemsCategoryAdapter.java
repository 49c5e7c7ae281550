/*
 * Shows one tappable label per StoreItemsCategory and keeps track of one selected position. A tap
 * passes the tapped category to the listener, moves selected, and asks for both the old and the
 * new row to be rebound, so that onBindViewHolder can set each row's selected state. Binding also
 * sets horizontal margins, giving the first row a wider left margin when the language check marks
 * the locale as left-to-right.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.api.models.storeItems.StoreItemsCategory;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.LocaleHelper;
import me.hashcode.tawseel.utils.Utils;

public class StoreItemsCategoryAdapter extends RecyclerView.Adapter<StoreItemsCategoryAdapter.ViewHolder> {


    OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        @BindDimen(R.dimen.dp20)
        int dp20;

        @BindDimen(R.dimen.dp5)
        int dp5;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The label is found directly by id rather than through ButterKnife, which only fills
            // the two sizes.
            textView = view.findViewById(R.id.category);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is no longer tied to an adapter position ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    onItemClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                    // The old index is kept so that both the previously selected row and the newly
                    // selected one are redrawn.
                    int _selected = selected;
                    selected = getAdapterPosition();
                    notifyItemChanged(_selected);
                    notifyItemChanged(selected);
                }
            });
        }
    }

    /**
     * Starts at 0, so the first row is shown as selected before any tap.
     */
    int selected = 0;

    boolean ltr = true;

    private ArrayList<StoreItemsCategory> list;

    public StoreItemsCategoryAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.list = new ArrayList<>();
        // Any language code that contains "e" after lowercasing counts as left-to-right; for
        // example, "en" gives true and "ar" gives false.
        ltr = LocaleHelper.getLanguage().toLowerCase().contains("e");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_store_items_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getName());
        // Keeps the row's current width and height, so only the margins set below change.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(holder.itemView.getLayoutParams());


        // In left-to-right, the first row gets dp20 on the left and dp5 on the right; every other
        // case gets dp5 on both sides.
        if (position == 0) {
            if (ltr) {
                lp.setMargins(holder.dp20, 0, holder.dp5, 0);
            } else {
                lp.setMargins(holder.dp5, 0, holder.dp5, 0);
            }
        } else {
            lp.setMargins(holder.dp5, 0, holder.dp5, 0);
        }

        holder.itemView.setLayoutParams(lp);

        // Both the label and the row take the selected flag, and rebinding a row clears the flag
        // once it is no longer selected.
        if (position == selected) {
            holder.textView.setSelected(true);
            holder.itemView.setSelected(true);
        } else {
            holder.textView.setSelected(false);
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An out-of-range position throws, because the list is indexed directly.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public void setItems(List<StoreItemsCategory> items) {
        // Same rule as StoreItemsAdapter.setItems: items are appended only while at most one row
        // is shown.
        if (getItemCount() <= 1 && items != null) {

            Category category = new Category();
            category.setArName(Utils.getStringRes(R.string.all_categories));
            category.setCategoryId(-1);
            this.list.addAll(items);
            notifyDataSetChanged();
        }
    }
}
