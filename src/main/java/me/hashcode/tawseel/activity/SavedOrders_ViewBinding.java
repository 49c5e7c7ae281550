/*
 * Connects SavedOrders to its layout. It finds the list, empty, error and swipe views by id and
 * stores them in the activity's fields. It also wires the reload icon and the reload text so that
 * a tap calls reload. unbind clears the fields and listeners and may run only once.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class SavedOrders_ViewBinding extends BaseActivity_ViewBinding {
  private SavedOrders target;

  private View reloadIconView;

  private View reloadTextView;

  public SavedOrders_ViewBinding(SavedOrders target) {
    // With no source view given, the ids are looked up in the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SavedOrders_ViewBinding(final SavedOrders target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the layout lacks the id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.reload_icon, "method 'reload'");
    reloadIconView = view;
    // The listener is debounced, so a quick double tap gives a single reload call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.reload_text, "method 'reload'");
    reloadTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
  }

  @Override
  public void unbind() {
    SavedOrders target = this.target;
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.error = null;
    target.swipe = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // old activity.
    reloadIconView.setOnClickListener(null);
    reloadIconView = null;
    reloadTextView.setOnClickListener(null);
    reloadTextView = null;

    super.unbind();
  }
}
