package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

/**
 * Shows store images; a click passes the Store.Image and its position to the listener.
 */
public class MenuRecyclerAdapter extends RecyclerView.Adapter<MenuRecyclerAdapter.ViewHolder> {
    int selected = 0;
    OnItemClickListener onItemClickListener;
    private ArrayList<Store.Image> list;


    /**
     * The list is kept by reference, not copied, so setItems also changes the caller's list.
     */
    public MenuRecyclerAdapter(ArrayList<Store.Image> menuPages, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        list = menuPages;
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_menu_item, parent, false));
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
        Utils.loadImage(holder.menu_item, holder.progressBar, list.get(position).getImage());
    }

    /**
     * provides the number of all sub items
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the contents in place, clear then addAll, instead of swapping the reference, so the
     * list shared with the caller stays the same object.
     */
    public void setItems(List<Store.Image> images) {
        list.clear();
        list.addAll(images);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menu_item;
        View progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            menu_item = itemView.findViewById(R.id.menu_item);
            progressBar = itemView.findViewById(R.id.progressBar);

            // The listener is set once per holder. The position is read at click time through
            // getAdapterPosition, so it matches the row's current position after rebinds.
            menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });
        }
    }
}
