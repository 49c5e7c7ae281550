/*
 * Connects Register's name field and login button to the layout; unbind clears the field and the
 * button's listener and refuses a second call.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Register_ViewBinding extends BaseActivity_ViewBinding {
  private Register target;

  private View loginView;

  public Register_ViewBinding(Register target) {
    this(target, target.getWindow().getDecorView());
  }

  public Register_ViewBinding(final Register target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // The login view is bound only for its click, and it is kept so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    Register target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;

    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
