/*
 * Feeds a RecyclerView a fixed navigation menu of nine entries, each made of a title string
 * resource, an icon drawable and a text id. reload fills the list once on the UI thread and reset
 * empties it. setSelected or a row click records the chosen id and rebinds the old and new rows; a
 * click then passes the id to the listener. The selected id and both row indexes are static, so
 * every instance of the adapter shares one selection.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.interfaces.OnItemClickListener;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    /**
     * Index of the selected row, or -1 when selectedTAG matches no item. Like the next two fields
     * it is static, so it outlives the adapter.
     */
    private static int clickedItem;
    private static String selectedTAG = "";
    /**
     * Row rebound as the old selection on the next change; it starts at 0, the int field default.
     */
    private static int previousclickedItem;
    private ArrayList<MenuItem> items;
    private boolean showAuctions = true;
    OnItemClickListener onItemClickListener;
    private BaseActivity activity;


    /**
     * reload goes through runOnUiThread, so when the adapter is built off the UI thread the list
     * may still be empty when the constructor returns.
     */
    public MenuAdapter(BaseActivity context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.activity = context;
        items = new ArrayList<>();
        reload();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Example: after reload, setSelected("PreviousOrders") matches index 2, rebinds the previous
     * row and row 2, then stores 2 as previous. With no match only the previous row is rebound, if
     * it is still in range. The continue skips the increment on a match; the ids added by reload
     * are unique, so the match keeps its true index.
     */
    public void setSelected(String t) {
        clickedItem = -1;
        selectedTAG = t;
        int i = 0;
        for (MenuItem item : items) {
            if (item.getId().equals(selectedTAG)) {
                clickedItem = i;
                continue;
            }
            i++;
        }
        if (clickedItem != -1) {
            notifyItemChanged(previousclickedItem);
            notifyItemChanged(clickedItem);
            previousclickedItem = clickedItem;
        } else if (previousclickedItem != -1 && previousclickedItem < getItemCount()) {
            notifyItemChanged(previousclickedItem);
        }

    }

    /**
     * load menu item names into array list
     */
    public void reload() {
        // The list is filled only while empty, so repeat calls just recompute clickedItem, and
        // after reset it is filled again. The index is looked up again after filling so that a tag
        // set earlier is found among the new rows.
        activity.runOnUiThread(() -> {
            if (items == null) {
                items = new ArrayList<>();
            }
            clickedItem = -1;

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId().equals(selectedTAG)) {
                    clickedItem = i;
                    break;
                }
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            if (items.size() > 0)
                return;
            items.add(new MenuItem(R.string.title_activity_home, R.drawable.ic_home, "Home"));
            items.add(new MenuItem(R.string.running_orders, R.drawable.ic_running_icon, "RunningOrders"));
            items.add(new MenuItem(R.string.previous_orders, R.drawable.ic_previous_icon_, "PreviousOrders"));
            items.add(new MenuItem(R.string.saved, R.drawable.ic_saved_icon, "SavedOrders"));
            items.add(new MenuItem(R.string.my_account, R.drawable.ic_my_account_icon, "MyAccount"));
            items.add(new MenuItem(R.string.guide, R.drawable.ic_guide_icon, "Addresses"));
            items.add(new MenuItem(R.string.faq, R.drawable.ic_faq_icon, "FAQ"));
            items.add(new MenuItem(R.string.about, R.drawable.ic_about_icon, "About"));
            items.add(new MenuItem(R.string.support, R.drawable.ic_support, "Support"));

            clickedItem = -1;
            for (int i = 0; i < items.size(); i++) {

                if (items.get(i).id.equals(selectedTAG)) {
                    clickedItem = i;
                    break;
                }
            }
            notifyDataSetChanged();
        });
    }

    /**
     * size is read before clear so that the removal notice covers every old row.
     */
    public void reset() {
        if (items == null) {
            items = new ArrayList<>();
        }
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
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
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.nav_menu_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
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
        // Any exception while setting the icon is swallowed, so the title and the click handler
        // are still bound.
        try {
            holder.icon.setImageResource(items.get(position).getIconResource());
        } catch (Exception e) {
        }
        // getTitle returns a string resource id, so setText resolves it through the resources.
        holder.title.setText(items.get(position).getTitle());

        if (onItemClickListener != null) {
            // The handler uses the position from this bind. It updates the shared selection,
            // rebinds the old and new rows, then passes the item id, view and position to the
            // listener.
            holder.itemView.setOnClickListener(view -> {
                selectedTAG = items.get(position).getId();
                clickedItem = position;
                notifyItemChanged(previousclickedItem);
                notifyItemChanged(clickedItem);
                previousclickedItem = position;
                onItemClickListener.OnItemClick(items.get(position).getId(), view, position);
            });
        }
        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
    }

    /**
     * provides the number of all sub items
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_item)
        TextView title;
        @BindView(R.id.icon)
        ImageView icon;

        ViewHolder(View v) {
            super(v);
            // ButterKnife.bind fills title and icon through the matching ViewBinding class.
            ButterKnife.bind(this, v);
        }
    }


    /**
     * One menu entry: title and iconResource are resource ids, and id is the tag compared with
     * selectedTAG and handed to the listener.
     */
    private static class MenuItem {
        private String id;
        private int title;
        private int iconResource;

        private MenuItem(int title, int iconResource, String id) {
            this.title = title;
            this.id = id;
            this.iconResource = iconResource;
        }

        public int getIconResource() {
            return iconResource;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }

        public int getTitle() {
            return title;
        }

        public void setTitle(int title) {
            this.title = title;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
