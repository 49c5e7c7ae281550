/*
 * Butter Knife-style binding for the Delivered fragment. The constructor looks up the required
 * confirm view and wires a debounced click to target.rate(). unbind clears both the target and the
 * listener.
 */
package me.hashcode.tawseel.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

/**
 * Sends clicks on confirm to rate(); unbind releases them.
 */
public class Delivered_ViewBinding implements Unbinder {
  private Delivered target;

  private View confirmView;

  public Delivered_ViewBinding(final Delivered target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no confirm view, and the string names the bound
    // method for that error.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'rate'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  public void unbind() {
    Delivered target = this.target;
    // Since target is nulled just below, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
