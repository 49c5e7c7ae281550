/*
 * Connects an OnTheWay fragment to its layout. The constructor looks up each view by id in source
 * and fills the fragment's view fields. It also routes clicks on call, bag and check_invoices to
 * the fragment's matching methods. The binding keeps the clicked views so unbind can detach their
 * listeners and clear the fragment's fields.
 */
package me.hashcode.tawseel.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class OnTheWay_ViewBinding implements Unbinder {
  private OnTheWay target;

  private View callView;

  private View bagView;

  private View checkInvoicesView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, so the
   * layout and the fragment's fields must stay in step.
   */
  public OnTheWay_ViewBinding(final OnTheWay target, View source) {
    this.target = target;

    View view;
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'showCall'");
    target.call = view;
    callView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall();
      }
    });
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The bag and check_invoices views get click handlers only; the fragment has no fields for
    // them, so the binding alone keeps them.
    view = Utils.findRequiredView(source, R.id.bag, "method 'bag'");
    bagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bag();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_invoices, "method 'check_invoices'");
    checkInvoicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check_invoices();
      }
    });
  }

  @Override
  public void unbind() {
    OnTheWay target = this.target;
    // Each binding can be unbound once; after the first call target is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driver = null;
    target.call = null;
    target.profile = null;
    target.price = null;

    // Removing the listeners drops their reference to the fragment, so the views and fragment no
    // longer keep each other alive.
    callView.setOnClickListener(null);
    callView = null;
    bagView.setOnClickListener(null);
    bagView = null;
    checkInvoicesView.setOnClickListener(null);
    checkInvoicesView = null;
  }
}
