/*
 * Shows a fixed set of image attachments in a RecyclerView: one row per item, with no add row and
 * no remove control. Each row loads a local file when the item's image id is negative, and
 * otherwise a server image at the media URL plus its path. A tap on an image passes the item and
 * its position to the click listener.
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

public class AttachementAdapterNoRemove extends RecyclerView.Adapter<AttachementAdapterNoRemove.ViewHolder> {


    private ArrayList<FileHelper> list;
    OnItemClickListener onItemClickListener, onRemoveClickListener;


    /**
     * Copies every element of list; a null list leaves the adapter empty.
     */
    public AttachementAdapterNoRemove(ArrayList<FileHelper> list, OnItemClickListener onItemClickListener, OnItemClickListener onRemoveClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onRemoveClickListener = onRemoveClickListener;
        this.list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_attachmet_, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Each branch below sets the progress visibility again: hidden for device files, shown for
        // server images.
        holder.progressBar.setVisibility(View.VISIBLE);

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


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Duplicates are added again, and the new row appears at the end.
     */
    public void addItem(FileHelper image) {
        list.add(image);
        notifyItemInserted(list.size() - 1);
    }


    public void removeItem(FileHelper image) {
        // If the list holds duplicates, indexOf and remove both act on the first equal item, so
        // the notified position matches the removed one.
        int position = list.indexOf(image);

        if (position < 0)
            return;

        list.remove(image);
        notifyItemRemoved(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView attachment;
        View progressBar;

        public ViewHolder(View view) {
            super(view);

            attachment = view.findViewById(R.id.attachment_image);
            progressBar = view.findViewById(R.id.attachment_progress);
            attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClickListener must be non-null, as it is called without a check.
                    onItemClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });


        }

    }
}
