/*
 * Connects a StoreItemsAdapter.ViewHolder to its inflated row. The constructor looks up six views
 * by id and stores them in the holder's fields, and unbind sets them back to null. Every lookup is
 * optional, so a view that is absent from the layout leaves its field null instead of throwing.
 * StoreItemsAdapter relies on this to tell category rows from item rows.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class StoreItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreItemsAdapter.ViewHolder target;

  @UiThread
  public StoreItemsAdapter$ViewHolder_ViewBinding(StoreItemsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.category = Utils.findOptionalViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.total = Utils.findOptionalViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.price = Utils.findOptionalViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The image field is read from R.id.item, not from an id that matches the field name.
    target.itemImage = Utils.findOptionalViewAsType(source, R.id.item, "field 'itemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreItemsAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category = null;
    target.name = null;
    target.description = null;
    target.total = null;
    target.price = null;
    target.itemImage = null;
  }
}
