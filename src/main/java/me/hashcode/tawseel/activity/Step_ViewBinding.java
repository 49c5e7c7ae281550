/*
 * Connects Step's fields to views in its layout and routes clicks on five views to Step's handler
 * methods through DebouncingOnClickListener, which filters rapid repeat clicks. The constructor
 * finds every view under the source root and keeps each clickable view in its own field so unbind
 * can detach its listener later. unbind may run once: it nulls every bound field on Step, removes
 * the five listeners, then lets the base binding clean up.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.islam.custom.materialratingbar.MaterialRatingBar;

import me.hashcode.tawseel.R;

public class Step_ViewBinding extends BaseActivity_ViewBinding {
  private Step target;

  private View cancelClickView;
  private View callClickView;
  private View checkInvoicesClickView;
  private View viewOrderClickView;
  private View rateClickView;

  public Step_ViewBinding(Step target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call its handlers.
   */
  public Step_ViewBinding(final Step target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The cancel view is stored on Step and also wired to cancelOrder.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelOrder'");
    target.cancel = view;
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    target.status_icon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'status_icon'", ImageView.class);
    target.status_delivered = Utils.findRequiredViewAsType(source, R.id.status_delivered, "field 'status_delivered'", ImageView.class);
    target.status_delivering = Utils.findRequiredViewAsType(source, R.id.status_delivering, "field 'status_delivering'", ImageView.class);
    target.status_fullfilling = Utils.findRequiredViewAsType(source, R.id.status_fullfilling, "field 'status_fullfilling'", ImageView.class);
    target.status_searching = Utils.findRequiredViewAsType(source, R.id.status_searching, "field 'status_searching'", ImageView.class);
    target.searching = Utils.findRequiredViewAsType(source, R.id.searching, "field 'searching'", TextView.class);
    target.fullfilling = Utils.findRequiredViewAsType(source, R.id.fullfilling, "field 'fullfilling'", TextView.class);
    target.delivering = Utils.findRequiredViewAsType(source, R.id.delivering, "field 'delivering'", TextView.class);
    target.time_label = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'time_label'", TextView.class);
    target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
    // The order_time_container field is bound from R.id.time_container, so the field and id names
    // differ.
    target.order_time_container = Utils.findRequiredView(source, R.id.time_container, "field 'order_time_container'");
    target.circular_progress = Utils.findRequiredViewAsType(source, R.id.circular_progress, "field 'circular_progress'", CircularProgressIndicator.class);
    target.order_id = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'order_id'", TextView.class);
    target.delivered = Utils.findRequiredViewAsType(source, R.id.delivered, "field 'delivered'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", TextView.class);
    // R.id.call is stored as driverContainer, and a click on it runs call().
    view = Utils.findRequiredView(source, R.id.call, "field 'driverContainer' and method 'call'");
    target.driverContainer = view;
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.rating_view = Utils.findRequiredView(source, R.id.rating_view, "field 'rating_view'");
    view = Utils.findRequiredView(source, R.id.check_invoices, "field 'check_invoices' and method 'check_invoices'");
    target.check_invoices = view;
    checkInvoicesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check_invoices();
      }
    });
    target.simpleRatingBar = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar, "field 'simpleRatingBar'", MaterialRatingBar.class);
    // view_order and rate are click targets only; Step keeps no field for them, so only the
    // ClickView fields here hold them.
    view = Utils.findRequiredView(source, R.id.view_order, "method 'view_order'");
    viewOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_order();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'rate'");
    rateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  public void unbind() {
    Step target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.status_icon = null;
    target.status_delivered = null;
    target.status_delivering = null;
    target.status_fullfilling = null;
    target.status_searching = null;
    target.searching = null;
    target.fullfilling = null;
    target.delivering = null;
    target.time_label = null;
    target.order_time = null;
    target.order_time_container = null;
    target.circular_progress = null;
    target.order_id = null;
    target.delivered = null;
    target.price = null;
    target.driver = null;
    target.driverContainer = null;
    target.rating_view = null;
    target.check_invoices = null;
    target.simpleRatingBar = null;

    // Listeners are cleared because each one holds Step; afterwards the views no longer reach it.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
    checkInvoicesClickView.setOnClickListener(null);
    checkInvoicesClickView = null;
    viewOrderClickView.setOnClickListener(null);
    viewOrderClickView = null;
    rateClickView.setOnClickListener(null);
    rateClickView = null;

    super.unbind();
  }
}
