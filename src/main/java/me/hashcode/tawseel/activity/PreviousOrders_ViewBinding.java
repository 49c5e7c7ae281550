/*
 * Connects PreviousOrders' list, empty view, error view and swipe layout to the layout, and sends
 * clicks on both reload views to reload(); unbind undoes all of it.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class PreviousOrders_ViewBinding extends BaseActivity_ViewBinding {
  private PreviousOrders target;

  private View reloadIconView;

  private View reloadTextView;

  public PreviousOrders_ViewBinding(PreviousOrders target) {
    // Uses the window's decor view as the lookup root, so the content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public PreviousOrders_ViewBinding(final PreviousOrders target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // empty and error are bound as plain views because the activity only changes their visibility.
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    // The icon and the text both call the same reload(), whose loading guard turns a click during
    // a load into a no-op.
    view = Utils.findRequiredView(source, R.id.reload_icon, "method 'reload'");
    reloadIconView = view;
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
    PreviousOrders target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.error = null;
    target.swipe = null;

    // Listeners are removed through the views kept here, since the activity has no fields for
    // these two views.
    reloadIconView.setOnClickListener(null);
    reloadIconView = null;
    reloadTextView.setOnClickListener(null);
    reloadTextView = null;

    super.unbind();
  }
}
