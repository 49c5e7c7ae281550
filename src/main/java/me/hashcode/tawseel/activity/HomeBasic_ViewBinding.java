/*
 * Binds HomeBasic's views and click handlers by view ID. The message and banner views become
 * fields. make_order is both a field and a click target, while hideM, addresses and my_account
 * only get click listeners that call the matching activity methods. unbind reverses all of this.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class HomeBasic_ViewBinding extends BaseActivity_ViewBinding {
  private HomeBasic target;

  private View makeOrderView;

  private View hideMView;

  private View addressesView;

  private View myAccountView;

  @UiThread
  public HomeBasic_ViewBinding(HomeBasic target) {
    // With no source view given, lookups run against the window's decor view, so the whole
    // activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeBasic_ViewBinding(final HomeBasic target, View source) {
    super(target, source);

    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.messageContainer = Utils.findRequiredView(source, R.id.message_container2, "field 'messageContainer'");
    View view;
    // One lookup serves both the field and the click listener. The description string appears in
    // the exception if the ID is missing.
    view = Utils.findRequiredView(source, R.id.make_order, "field 'make_order' and method 'make_order'");
    target.make_order = Utils.castView(view, R.id.make_order, "field 'make_order'", TextView.class);
    makeOrderView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run make_order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.make_order();
      }
    });
    view = Utils.findRequiredView(source, R.id.hideM, "method 'hideM'");
    hideMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideM();
      }
    });
    view = Utils.findRequiredView(source, R.id.addresses, "method 'addressesBtn'");
    addressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressesBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account, "method 'my_account'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.my_account(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeBasic target = this.target;
    // A second unbind call fails fast instead of clearing fields on an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.messageContainer = null;
    target.make_order = null;

    // Listeners are detached so the views no longer hold the activity through the anonymous
    // listeners.
    makeOrderView.setOnClickListener(null);
    makeOrderView = null;
    hideMView.setOnClickListener(null);
    hideMView = null;
    addressesView.setOnClickListener(null);
    addressesView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;

    super.unbind();
  }
}
