/*
 * Connects an OrderItemsAdapter.ViewHolder to its row views. The constructor looks up the
 * quantity, name, total, price and note text views and the item image by id inside the row and
 * assigns them to the holder; unbind clears all six references.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class OrderItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderItemsAdapter.ViewHolder target;

  public OrderItemsAdapter$ViewHolder_ViewBinding(OrderItemsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item, "field 'itemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderItemsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantity = null;
    target.name = null;
    target.total = null;
    target.price = null;
    target.note = null;
    target.itemImage = null;
  }
}
