/*
 * Draws a row of category chips with one selected at a time. setItems fills the list once, putting
 * an all-categories entry with id -1 in front. A tap on a chip reports that category to the
 * listener, moves the selected index and rebinds the old and new chips so their selected state
 * swaps.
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
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.LocaleHelper;
import me.hashcode.tawseel.utils.Utils;

public class StoreCategoryRecyclerAdapter extends RecyclerView.Adapter<StoreCategoryRecyclerAdapter.ViewHolder> {
    private ArrayList<Category> list = new ArrayList<>();
    LayoutInflater inflater;
    OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted chip; it starts at 0, which after setItems is the all-categories
     * entry.
     */
    int selected = 0;
    boolean ltr;

    public StoreCategoryRecyclerAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Left-to-right layout is assumed when the language code contains an e, as in en.
        ltr = LocaleHelper.getLanguage().toLowerCase().contains("e");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_store_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getName());
        // New margin params are set on every bind because rows are recycled. Only the first chip
        // in a left-to-right layout gets the wider dp20 start margin; every other chip gets dp5 on
        // both sides.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(holder.itemView.getLayoutParams());
        if (position == 0) {
            if (ltr) {
                layoutParams.setMargins(holder.dp20, 0, holder.dp5, 0);
            } else {
                layoutParams.setMargins(holder.dp5, 0, holder.dp5, 0);
            }
        } else {
            layoutParams.setMargins(holder.dp5, 0, holder.dp5, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);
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


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        @BindDimen(R.dimen.dp20)
        int dp20;
        @BindDimen(R.dimen.dp5)
        int dp5;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills dp20 and dp5 only; textView is looked up by hand just after.
            ButterKnife.bind(this, itemView);
            textView = itemView.findViewById(R.id.category);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener sees the tap before the selection moves. Example: with selected
                    // at 0, a tap on chip 2 rebinds chips 0 and 2.
                    onItemClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                    int lastSelected = selected;
                    selected = getAdapterPosition();
                    notifyItemChanged(lastSelected);
                    notifyItemChanged(selected);

                }
            });

        }
    }

    public void setItems(List<Category> categories) {
        // Skips null input and any call once the list holds more than one entry, so after a
        // non-empty fill later calls change nothing.
        if (categories == null | getItemCount() > 1) return;
        Category category = new Category();
        category.setArName(Utils.getStringRes(R.string.all_categories));
        category.setCategoryId(-1);
        list.add(category);
        list.addAll(categories);
        notifyDataSetChanged();
    }
}
