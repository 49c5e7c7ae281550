package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.interfaces.OnItemClickListener;

/**
 * Shows phone entries held as plain Objects and displayed by their string form.
 */
public class PhonesAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    ArrayList<Object> phones = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PhonesAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * called when recycler needs new view to represent item
     *
     * @param parent   parent view group
     * @param viewType use to represent view with different ui
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_phone, parent, false));
    }

    /**
     * invoked by the layout Manager
     * update item view's contents to reflect the item at the given position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    /**
     * add list of items into items list and notify to show changes
     */
    public void addItems(List<Object> items) {
        if (items == null || items.size() == 0)
            return;
        int validSize = phones.size();
        phones.addAll(items);
        notifyItemRangeInserted(validSize, items.size());
    }

    /**
     * Uses a full refresh because the removed count is not reported.
     */
    public void clearItems() {
        this.phones.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.phone)
        TextView phone;

        ViewHolder(View v) {
            super(v);
        }

        @Override
        public void bind() {
            // Concatenating with "" shows any object by its string form, and a null entry as
            // "null".
            phone.setText(phones.get(getAdapterPosition()) + "");
            // The position is read when the click happens, not when the row is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(phones.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });
        }
    }
}
