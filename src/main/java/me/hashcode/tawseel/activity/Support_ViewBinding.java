/*
 * Connects a Support screen to its layout. The constructor looks up three views by id and stores
 * them in the screen's fields, then attaches debounced click listeners to seven views that call
 * four of the screen's methods. Mail, call and call-m each have two views that trigger them, and
 * send has one. The click views are kept in fields so unbind can detach them; unbind may run only
 * once and calls the base binding's unbind last.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Support_ViewBinding extends BaseActivity_ViewBinding {
  private Support target;

  private View mailView;

  private View mailUsView;

  private View callView;

  private View callUsView;

  private View callMView;

  private View callUsMView;

  private View sendView;

  /**
   * With no explicit root, the search runs in the activity's window decor view, so the layout must
   * already be attached to the window.
   */
  public Support_ViewBinding(Support target) {
    this(target, target.getWindow().getDecorView());
  }

  public Support_ViewBinding(final Support target, View source) {
    // The base binding fills its own fields first, from the same source view.
    super(target, source);

    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.activity_root, "field 'constraintLayout'", MotionLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.order_subject, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'message'", TextView.class);
    // Each lookup throws if the id is absent from the source, and the quoted description is used
    // in that error's message.
    view = Utils.findRequiredView(source, R.id.mail, "method 'showMail'");
    mailView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap does not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_us, "method 'showMail'");
    mailUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_, "method 'showCall_'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall_();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_us_, "method 'showCall_'");
    callUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall_();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_m, "method 'showCall_m'");
    callMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall_m();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_us_m, "method 'showCall_m'");
    callUsMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall_m();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    Support target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.title = null;
    target.message = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks that reach the screen.
    mailView.setOnClickListener(null);
    mailView = null;
    mailUsView.setOnClickListener(null);
    mailUsView = null;
    callView.setOnClickListener(null);
    callView = null;
    callUsView.setOnClickListener(null);
    callUsView = null;
    callMView.setOnClickListener(null);
    callMView = null;
    callUsMView.setOnClickListener(null);
    callUsMView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    // The base binding clears its own fields last, after this subclass's fields.
    super.unbind();
  }
}
