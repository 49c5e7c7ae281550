/*
 * Base for RecyclerView holders whose ButterKnife-annotated views are bound on construction;
 * subclasses implement bind to fill their row.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public abstract void bind();
}
