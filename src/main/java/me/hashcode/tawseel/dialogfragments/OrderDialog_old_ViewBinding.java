/*
 * Binds OrderDialog_old's five TextViews and two Buttons and attaches cancelOrder, check_invoices
 * and dismiss to their views; every lookup is required. unbind clears the fields and the three
 * listeners, and throws if it is called a second time.
 */
package me.hashcode.tawseel.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class OrderDialog_old_ViewBinding implements Unbinder {
  private OrderDialog_old target;

  private View cancel;

  private View ok;

  private View orderContainer2;

  @UiThread
  public OrderDialog_old_ViewBinding(OrderDialog_old target, View source) {
    this.target = target;

    target.order_id = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'order_id'", TextView.class);
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", TextView.class);
    target.store_name = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'store_name'", TextView.class);
    target.order_status = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'order_status'", TextView.class);
    target.order_price = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'order_price'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, and castView checks that the view is a
    // Button.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelOrder'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'check_invoices'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check_invoices();
      }
    });
    // A tap on the container calls the dialog's overridden dismiss.
    view = Utils.findRequiredView(source, R.id.order_container2, "method 'dismiss'");
    orderContainer2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDialog_old target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_id = null;
    target.order_text = null;
    target.store_name = null;
    target.order_status = null;
    target.order_price = null;
    target.cancel = null;
    target.ok = null;

    cancel.setOnClickListener(null);
    cancel = null;
    ok.setOnClickListener(null);
    ok = null;
    orderContainer2.setOnClickListener(null);
    orderContainer2 = null;
  }
}
