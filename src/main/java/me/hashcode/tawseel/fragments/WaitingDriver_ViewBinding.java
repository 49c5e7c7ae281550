/*
 * Binds a WaitingDriver fragment to its layout. The ripple view is looked up, cast to
 * RibbleBackground, stored in the fragment and wired so a click calls next(); the timer TextView
 * is stored as well. unbind clears both fields and removes the click listener.
 */
package me.hashcode.tawseel.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.islam.custom.RibbleBackground;

import me.hashcode.tawseel.R;

public class WaitingDriver_ViewBinding implements Unbinder {
  private WaitingDriver target;

  private View rippleBackgroundView;

  public WaitingDriver_ViewBinding(final WaitingDriver target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; castView throws if the view is not a
    // RibbleBackground.
    view = Utils.findRequiredView(source, R.id.rippleBackground, "field 'rippleBackground' and method 'next'");
    target.rippleBackground = Utils.castView(view, R.id.rippleBackground, "field 'rippleBackground'", RibbleBackground.class);
    rippleBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
  }

  @Override
  public void unbind() {
    WaitingDriver target = this.target;
    // Each binding can be unbound once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleBackground = null;
    target.timer = null;

    rippleBackgroundView.setOnClickListener(null);
    rippleBackgroundView = null;
  }
}
