/*
 * Binds OfferDialog's free_shipping TextView and attaches close and get_offer to their views; each
 * lookup is required and throws if the view is missing. unbind clears the field and both
 * listeners, and throws if it is called a second time.
 */
package me.hashcode.tawseel.dialogfragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class OfferDialog_ViewBinding implements Unbinder {
  private OfferDialog target;

  private View close;

  private View getOffer;

  @UiThread
  public OfferDialog_ViewBinding(OfferDialog target, View source) {
    this.target = target;

    // The required lookup also checks that the view is a TextView.
    target.free_shipping = Utils.findRequiredViewAsType(source, R.id.free_shipping, "field 'free_shipping'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_offer, "method 'get_offer'");
    getOffer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.get_offer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.free_shipping = null;

    // No null checks are needed, because the constructor either sets both views or throws.
    close.setOnClickListener(null);
    close = null;
    getOffer.setOnClickListener(null);
    getOffer = null;
  }
}
