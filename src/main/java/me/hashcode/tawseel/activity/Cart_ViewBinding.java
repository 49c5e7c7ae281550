/*
 * Binds Cart's own views on top of the shared BaseActivity bindings. The superclass constructor
 * runs first and handles the optional shared views. After that every Cart view is looked up as
 * required, so a layout missing one of these ids makes binding throw instead of leaving a null
 * field. The order button gets a debounced listener that calls order(). unbind clears Cart's
 * fields and the order listener, then hands over to the superclass for the shared ones.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Cart_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the superclass's private target so Cart fields can be reached with their own
   * type.
   */
  private Cart target;

  private View orderView;

  public Cart_ViewBinding(Cart target) {
    this(target, target.getWindow().getDecorView());
  }

  public Cart_ViewBinding(final Cart target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sub_total, "field 'sub_total'");
    target.sub_total = Utils.castView(view, R.id.sub_total, "field 'sub_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.total, "field 'total'");
    target.total = Utils.castView(view, R.id.total, "field 'total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'name'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'addressText'");
    target.addressText = Utils.castView(view, R.id.address, "field 'addressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shipping, "field 'shipping'");
    target.shipping = Utils.castView(view, R.id.shipping, "field 'shipping'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shipping_, "field 'shipping_'");
    target.shipping_ = Utils.castView(view, R.id.shipping_, "field 'shipping_'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = Utils.castView(view, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The order button is required, so orderView is never null here and unbind can detach it
    // without a check.
    view = Utils.findRequiredView(source, R.id.order, "method 'order'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
  }

  @Override
  public void unbind() {
    Cart target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.sub_total = null;
    target.total = null;
    target.name = null;
    target.addressText = null;
    target.shipping = null;
    target.shipping_ = null;
    target.recycler = null;

    orderView.setOnClickListener(null);
    orderView = null;

    // Shared views are released last, behind the superclass's own once-only guard.
    super.unbind();
  }
}
