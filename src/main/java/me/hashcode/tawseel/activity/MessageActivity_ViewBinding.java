/*
 * Connects MessageActivity's message view and its skip and my-account buttons to views under a
 * root view, and clears them in unbind.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageActivity target;

  private View skipView;
  private View myAccountView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no root given, the window's decor view is searched for the required views.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // A skip click calls onBackPressed, so tapping skip and pressing the back key behave the same
    // way.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onBackPressed'");
    skipView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on skip does not call home
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // A my-account click runs myAccount, which opens the MyAccount screen.
    view = Utils.findRequiredView(source, R.id.my_account, "method 'myAccount'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAccount();
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    // Both click views are kept in fields so their listeners can be removed before the references
    // are dropped.
    skipView.setOnClickListener(null);
    skipView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;

    super.unbind();
  }
}
