/*
 * Shows invoice images, each with its price and currency, in rows that addItems appends. Each
 * image path is prefixed with the media URL resource. A tap calls the listener and then starts
 * ImageViewActivity with every URL and the tapped position in a data bundle.
 */
package me.hashcode.tawseel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.ImageViewActivity;
import me.hashcode.tawseel.api.models.invoice.InvoiceDetails;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.Utils;

/**
 * Invoice images with their prices. A tap tells the listener and opens the images in the viewer at
 * the tapped one.
 */
public class InvoicesAdapter extends RecyclerView.Adapter<InvoicesAdapter.ViewHolder> {
    /**
     * Only grows: addItems appends and nothing removes rows.
     */
    private ArrayList<InvoiceDetails> list = new ArrayList<>();
    private BaseActivity activity;
    private OnItemClickListener onItemClickListener;

    public InvoicesAdapter(BaseActivity activity, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    public void addItems(List<InvoiceDetails> items) {
        int start = list.size();
        list.addAll(items);
        // Notifying only the new range keeps existing rows bound; for example, 4 rows plus 3 items
        // inserts positions 4 to 6.
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.price.setText(list.get(position).getPrice() + " " + Utils.getLE());
        Utils.loadImage(holder.image, holder.progressBar, url(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The full image address is the media_url string followed by the invoice's image path.
     */
    private String url(int position) {
        return Utils.getStringRes(R.string.media_url) + list.get(position).getImage();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView price;
        View progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.invoice_image);
            price = itemView.findViewById(R.id.price);
            progressBar = itemView.findViewById(R.id.progressBar);
            itemView.setOnClickListener(v -> {
                onItemClickListener.OnItemClick(list.get(getAdapterPosition()), v, getAdapterPosition());
                // All URLs are rebuilt at tap time, so the viewer can page through every invoice,
                // starting at POSITION.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < list.size(); i++)
                    urls.add(url(i));
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", urls);
                bundle.putInt("POSITION", getAdapterPosition());
                Intent intent = new Intent(activity, ImageViewActivity.class);
                // Nested under data, the extra that BaseActivity.onCreate reads into its data
                // bundle.
                intent.putExtra("data", bundle);
                activity.startActivity(intent);
            });
        }
    }
}
