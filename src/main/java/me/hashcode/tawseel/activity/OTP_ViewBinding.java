/*
 * Connects OTP's four input fields, timer label and login button to the inflated layout and routes
 * clicks to timer() and login(); unbind takes all of it down again.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class OTP_ViewBinding extends BaseActivity_ViewBinding {
  private OTP target;

  private View timerView;

  private View loginView;

  public OTP_ViewBinding(OTP target) {
    // With no explicit root, views are looked up under the window's decor view, so the content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public OTP_ViewBinding(final OTP target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editText_one = Utils.findRequiredViewAsType(source, R.id.editTextone, "field 'editText_one'", EditText.class);
    target.editTexttwo = Utils.findRequiredViewAsType(source, R.id.editTexttwo, "field 'editTexttwo'", EditText.class);
    target.editTextthree = Utils.findRequiredViewAsType(source, R.id.editTextthree, "field 'editTextthree'", EditText.class);
    target.editTextfour = Utils.findRequiredViewAsType(source, R.id.editTextfour, "field 'editTextfour'", EditText.class);
    // The timer view is both a field and a click target. It is also kept in timerView so unbind
    // can still detach its listener after target.timer is nulled.
    view = Utils.findRequiredView(source, R.id.timer, "field 'timer' and method 'timer'");
    target.timer = Utils.castView(view, R.id.timer, "field 'timer'", TextView.class);
    timerView = view;
    // The debouncing listener ignores a click that follows too closely on another, so a double tap
    // calls timer() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timer();
      }
    });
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
    OTP target = this.target;
    // A second unbind fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText_one = null;
    target.editTexttwo = null;
    target.editTextthree = null;
    target.editTextfour = null;
    target.timer = null;

    timerView.setOnClickListener(null);
    timerView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
