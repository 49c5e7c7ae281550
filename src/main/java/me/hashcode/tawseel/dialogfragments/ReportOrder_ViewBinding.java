/*
 * Attaches ReportOrder's close method to the required cancel view and binds no fields. unbind
 * removes the listener and throws if it is called a second time.
 */
package me.hashcode.tawseel.dialogfragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class ReportOrder_ViewBinding implements Unbinder {
  private ReportOrder target;

  private View cancel;

  @UiThread
  public ReportOrder_ViewBinding(ReportOrder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'close'");
    cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    cancel.setOnClickListener(null);
    cancel = null;
  }
}
