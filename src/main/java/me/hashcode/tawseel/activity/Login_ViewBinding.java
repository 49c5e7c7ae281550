/*
 * Connects Login's phone field and login button to views found under a root view, and clears those
 * links again in unbind.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Login_ViewBinding extends BaseActivity_ViewBinding {
  private Login target;

  private View loginView;

  public Login_ViewBinding(Login target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;

    // The button is kept in loginView so its click listener can be detached here.
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
