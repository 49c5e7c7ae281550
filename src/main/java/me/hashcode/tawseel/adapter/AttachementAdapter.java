/*
 * Shows image attachments in a RecyclerView, with one extra row at the end that shows an add icon.
 * Rows before it load a local file when the item's image id is negative, and otherwise a server
 * image at the media URL plus the item's path. A tap on an image reports the item, or null for the
 * add row. A tap on the remove icon reports the item and then deletes it from the list.
 */
package me.hashcode.tawseel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.FileHelper;
import me.hashcode.tawseel.utils.Utils;

public class AttachementAdapter extends RecyclerView.Adapter<AttachementAdapter.ViewHolder> {


    private ArrayList<FileHelper> list;
    OnItemClickListener onItemClickListener, onRemoveClickListener;


    /**
     * Copies all but the last element of list, and getItemCount adds the trailing add row. A null
     * or empty list leaves no items.
     */
    public AttachementAdapter(ArrayList<FileHelper> list, OnItemClickListener onItemClickListener, OnItemClickListener onRemoveClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onRemoveClickListener = onRemoveClickListener;
        this.list = new ArrayList<>();
        if (list != null && list.size() > 0)
        {
            this.list.addAll(list);
            this.list.remove(this.list.size() - 1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_attachmetn, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The add row reuses the item layout, with the remove and progress views hidden.
        if (position == getItemCount() - 1) {
            holder.remove_attachment.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.attachment.setImageResource(R.drawable.ic_attach_imagee);
        } else {
            holder.remove_attachment.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // A negative image id marks a file on the device, loaded from its path with the
            // progress view hidden. Any other id loads from the server, and the progress view is
            // passed to Utils.loadImage.
            if (list.get(position).getImageID() < 0) {
                holder.progressBar.setVisibility(View.GONE);
                try {
                    Picasso.get().load(new File(list.get(position).getPath())).into(holder.attachment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                Utils.loadImage(holder.attachment, holder.progressBar, Utils.getStringRes(R.string.media_url) + list.get(position).getPath());
            }
        }
    }

    int ADDTYPE = 1;
    int ITEMTYPE = 2;

    /**
     * Two row types are reported, but onCreateViewHolder inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1)
            return ADDTYPE;
        else
            return ITEMTYPE;
    }

    @Override
    public int getItemCount() {
        // One more than the item count: with two attachments, positions 0 and 1 are images and 2
        // is the add row.
        return list == null ? 1 : list.size() + 1;
    }

    public void addItem(FileHelper image) {
        // An item already in the list, by equals, is ignored.
        if (list.contains(image))
            return;
        list.add(image);
        // The new item takes index size-1 and pushes the add row down one place; with two items,
        // the new one lands at 2 and the add row moves to 3.
        notifyItemInserted(list.size() - 1);
    }


    public void removeItem(FileHelper image) {
        int position = list.indexOf(image);

        if (position < 0)
            return;

        list.remove(image);
        notifyItemRemoved(position);
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView attachment, attachment_progress, remove_attachment;
        View progressBar;

        public ViewHolder(View view) {
            super(view);

            attachment = view.findViewById(R.id.attachment_image);
            remove_attachment = view.findViewById(R.id.remove_attachment);
            progressBar = view.findViewById(R.id.attachment_progress);
            attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row on its way out (no position) takes no click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Both listeners must be non-null, as they are called unchecked. For the add
                    // row this one receives null as the item.
                    onItemClickListener.OnItemClick(getAdapterPosition() == getItemCount() - 1 ? null : list.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });
            remove_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The listener runs before the item is removed, so it can still find the item
                    // at the reported position.
                    onRemoveClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                    removeItem(list.get(getAdapterPosition()));
                }
            });

        }

    }
}
