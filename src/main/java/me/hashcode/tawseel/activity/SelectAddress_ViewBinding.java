/*
 * Connects SelectAddress to its layout. It makes required lookups for the list, the empty and
 * error views and the add-address button. It makes optional lookups for the reload icon and the
 * reload text, and wires these to reload only when they are found. unbind clears the fields and
 * listeners and may run only once.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class SelectAddress_ViewBinding extends BaseActivity_ViewBinding {
  private SelectAddress target;

  private View reloadIconView;

  private View reloadTextView;

  private View addAddressView;

  public SelectAddress_ViewBinding(SelectAddress target) {
    // With no source view given, the ids are looked up in the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddress_ViewBinding(final SelectAddress target, View source) {
    super(target, source);

    this.target = target;

    // These lookups are required and fail with an error naming the field if the id is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    View view;
    // A plain findViewById returns null instead of failing, which matches the optional reload
    // views.
    view = source.findViewById(R.id.reload_icon);
    if (view != null) {
      reloadIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    view = source.findViewById(R.id.reload_text);
    if (view != null) {
      reloadTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.add_address, "method 'addAddress'");
    addAddressView = view;
    // The listener is debounced, so a quick double tap calls addAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddress target = this.target;
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.error = null;

    // These null checks mirror the optional lookups. The add-address view is required, so it is
    // cleared without a check.
    if (reloadIconView != null) {
      reloadIconView.setOnClickListener(null);
      reloadIconView = null;
    }
    if (reloadTextView != null) {
      reloadTextView.setOnClickListener(null);
      reloadTextView = null;
    }
    addAddressView.setOnClickListener(null);
    addAddressView = null;

    super.unbind();
  }
}
