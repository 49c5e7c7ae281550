/*
 * Flattens a list of StoreItemsCategory groups into one scrolling list in which each group takes
 * one header row followed by one row per item. Every position lookup walks the groups from the
 * start, adding one for the header and then the group's item count. For that reason getItemCount,
 * getItemViewType, getCategory, getItem and getPosition must all agree on this layout. With group
 * A (2 items) and group B (3 items), row 0 is A, rows 1-2 are A's items, row 3 is B and rows 4-6
 * are B's items, for a count of 7.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.category.Category;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.storeItems.StoreItemsCategory;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

public class StoreItemsAdapter extends RecyclerView.Adapter<StoreItemsAdapter.ViewHolder> {


    /**
     * Called from item rows only; header rows get no click listener.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * CATEGORYTYPE inflates the item layout.
     */
    public final static int ITEMTYPE = 100;
    public final static int CATEGORYTYPE = 101;

    public class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * This view exists only in the header layout, so a non-null value marks a header holder in
         * onBindViewHolder, and the item fields below stay null there.
         */
        @BindView(R.id.category)
        @Nullable
        TextView category;
        @BindView(R.id.name)
        @Nullable
        TextView name;
        @BindView(R.id.description)
        @Nullable
        TextView description;
        @BindView(R.id.total)
        @Nullable
        TextView total;
        @BindView(R.id.price)
        @Nullable
        TextView price;
        @BindView(R.id.item)
        @Nullable
        ImageView itemImage;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the view. The lookups are optional, so ids missing
            // from this layout leave their fields null.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * A null group, or one whose items are null, still counts as a single header row.
     */
    List<StoreItemsCategory> list;

    public StoreItemsAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int layout;
        if (type == CATEGORYTYPE) {
            layout = R.layout.recycler_item_cart_category;
        } else {
            layout = R.layout.recycler_cart_item;
        }
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(layout, parent, false));
    }

    public void setItems(List<StoreItemsCategory> items) {
        // Loads only while the adapter shows at most one row, so later calls are ignored once a
        // real list is in place. A null argument also does nothing.
        if (getItemCount() <= 1 && items != null) {
            Category category = new Category();
            category.setArName(Utils.getStringRes(R.string.all_categories));
            category.setCategoryId(-1);
            this.list.addAll(items);

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header rows are told apart by their bound views, not by getItemViewType, so only the
        // header layout may contain R.id.category.
        if (holder.category != null) {
            holder.itemView.setOnClickListener(null);
            holder.category.setText(getCategory(position).getName());
        } else {
            StoreItem item = getItem(position);


            holder.name.setText(item.getName());
            holder.description.setText(item.getDescription());
            // The price text is the raw price, a space, and then the string from Utils.getLE().
            holder.price.setText(item.getPrice() + " " + Utils.getLE());
            Utils.loadImage(holder.itemImage, null, item.getImage());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the item and position captured when the row was bound.
                    onItemClickListener.OnItemClick(item, holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Starts at -1 so the first header lands on 0. A position equal to a header index gives
        // CATEGORYTYPE; anything else, including a position past the end, gives ITEMTYPE. With
        // A(2) and B(3), position 3 is a header and position 4 is an item.
        int _position = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            _position++;
            if (_position == position) {
                return CATEGORYTYPE;
            }
            if (list.get(i) != null) {
                if (list.get(i).getItems() != null) {
                    _position += list.get(i).getItems().size();
                }
            }
        }
        return ITEMTYPE;
    }

    /**
     * Returns null for item rows and for positions past the end.
     */
    public StoreItemsCategory getCategory(int position) {
        int _position = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            _position++;
            if (_position == position) {
                return list.get(i);
            }
            if (list.get(i) != null) {
                if (list.get(i).getItems() != null) {
                    _position += list.get(i).getItems().size();
                }
            }
        }
        return null;
    }

    public StoreItem getItem(int position) {
        // For each group, counts the header, then steps through that group's items one by one.
        // Header positions and positions past the end return null. With A(2) and B(3), position 4
        // gives B's first item.
        int _position = -1;
        int size = list.size();

        for (int i = 0; i < size; i++) {
            _position++;
            if (list.get(i) != null) {
                if (list.get(i).getItems() != null) {
                    for (int j = 0; j < list.get(i).getItems().size(); j++) {
                        _position++;
                        if (_position == position) {
                            return list.get(i).getItems().get(j);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int _count = 0;
        // An empty list yields 0; A(2) and B(3) give (2+1)+(3+1)=7.
        if (list != null && list.size() != 0) {
            int size = list.size();

            for (int i = 0; i < size; i++) {
                if (list.get(i) != null) {
                    if (list.get(i).getItems() != null) {
                        _count += list.get(i).getItems().size();
                    }
                }
                _count++;
            }
            return _count;
        }
        return 0;
    }

    /**
     * Returns the header row of the first group equal to category, for example 3 for B above. If
     * no group matches, the walk ends on the last row (6 in that example), and an empty list gives
     * -1.
     */
    public int getPosition(StoreItemsCategory category) {
        int _position = -1;
        int size = list.size();

        for (int i = 0; i < size; i++) {
            _position++;
            if (list.get(i).equals(category)) {
                return _position;
            } else {
                if (list.get(i) != null) {
                    if (list.get(i).getItems() != null) {
                        _position += list.get(i).getItems().size();
                    }
                }
            }
        }
        return _position;
    }


}
