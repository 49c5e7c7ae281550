/*
 * Connects a saved-order row's views to its SavedOrdersAdapter.ViewHolder and later disconnects
 * them. The constructor looks up the six required views by id and stores them on the holder. It
 * then wires the edit and remove buttons, when the layout has them, to the holder's edit() and
 * remove() methods. unbind() undoes all of this and may run only once per binding.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class SavedOrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedOrdersAdapter.ViewHolder target;

  private View editView;

  private View removeView;

  public SavedOrdersAdapter$ViewHolder_ViewBinding(final SavedOrdersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing from the row
    // layout or has another type, so a broken layout fails when the row is created rather than
    // leaving a null field.
    target.saved = Utils.findRequiredViewAsType(source, R.id.saved, "field 'saved'", TextView.class);
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", TextView.class);
    target.address_name = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'address_name'", TextView.class);
    target.store_name = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'store_name'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    View view;
    // The buttons use plain findViewById so a layout without them is accepted; each found view is
    // kept only so unbind() can detach its listener.
    view = source.findViewById(R.id.edit);
    if (view != null) {
      editView = view;
      // The debouncing listener ignores a second tap that arrives before the first has been
      // handled, so one quick double tap calls edit() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.edit();
        }
      });
    }
    view = source.findViewById(R.id.remove);
    if (view != null) {
      removeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.remove();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SavedOrdersAdapter.ViewHolder target = this.target;
    // A second call throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saved = null;
    target.order_text = null;
    target.address_name = null;
    target.store_name = null;
    target.logo = null;
    target.progressBar = null;

    if (editView != null) {
      editView.setOnClickListener(null);
      editView = null;
    }
    if (removeView != null) {
      removeView.setOnClickListener(null);
      removeView = null;
    }
  }
}
