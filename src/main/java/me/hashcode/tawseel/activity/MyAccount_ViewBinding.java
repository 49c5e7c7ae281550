/*
 * Connects MyAccount's name, phone and email fields and its addresses and save buttons to views
 * under a root view, and clears them in unbind.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class MyAccount_ViewBinding extends BaseActivity_ViewBinding {
  private MyAccount target;

  private View addressesView;
  private View saveAccountView;

  public MyAccount_ViewBinding(MyAccount target) {
    // With no root given, the window's decor view is searched for the required views.
    this(target, target.getWindow().getDecorView());
  }

  public MyAccount_ViewBinding(final MyAccount target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if any of the three ids is missing or is not an EditText.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // The addresses view's click calls addAddress, which opens the Addresses screen.
    view = Utils.findRequiredView(source, R.id.addresses, "method 'addAddress'");
    addressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_account, "method 'save'");
    saveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView to match save's parameter, and throws if it
        // is another type. This lets save read and change the button's own label.
        target.save(Utils.castParam(p0, "doClick", 0, "save", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    MyAccount target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.email = null;

    // Both click views lose their listeners before their references are dropped, and the parent
    // bindings are released last.
    addressesView.setOnClickListener(null);
    addressesView = null;
    saveAccountView.setOnClickListener(null);
    saveAccountView = null;

    super.unbind();
  }
}
