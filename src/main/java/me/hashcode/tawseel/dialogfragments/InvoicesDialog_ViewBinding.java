/*
 * Connects InvoicesDialog's view fields and click handlers to the inflated layout, and undoes that
 * on unbind. The constructor fills recyclerView, empty and error, and fails if any of them is
 * missing. It attaches reload to reload_icon and reload_text only when those views exist, and
 * attaches close to both container views, which are required. unbind clears the fields and
 * listeners and may run once; a second call throws.
 */
package me.hashcode.tawseel.dialogfragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class InvoicesDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private InvoicesDialog target;

  /**
   * Kept so that unbind can remove the listener. It stays null when the layout has no such view.
   */
  private View reloadIcon;

  private View reloadText;

  private View invoicesContainer2;

  private View invoicesContainer;

  @UiThread
  public InvoicesDialog_ViewBinding(InvoicesDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    View view;
    // Uses findViewById instead of a required lookup because reload is marked Optional, so a
    // missing view is allowed.
    view = source.findViewById(R.id.reload_icon);
    if (view != null) {
      reloadIcon = view;
      // The debouncing listener ignores further taps until the current one is handled, so a quick
      // double tap does not send two requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    view = source.findViewById(R.id.reload_text);
    if (view != null) {
      reloadText = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    // A required lookup, so a missing container throws with a message naming the close method.
    view = Utils.findRequiredView(source, R.id.invoices_container2, "method 'close'");
    invoicesContainer2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoices_container, "method 'close'");
    invoicesContainer = view;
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
    InvoicesDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.error = null;

    // The null checks match the optional lookups. The container views are always set by the
    // constructor, so they need no check.
    if (reloadIcon != null) {
      reloadIcon.setOnClickListener(null);
      reloadIcon = null;
    }
    if (reloadText != null) {
      reloadText.setOnClickListener(null);
      reloadText = null;
    }
    invoicesContainer2.setOnClickListener(null);
    invoicesContainer2 = null;
    invoicesContainer.setOnClickListener(null);
    invoicesContainer = null;
  }
}
