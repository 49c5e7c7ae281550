package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

/**
 * Connects SelectAddress fields and clicks to views in the given root. The reload views are
 * optional, and the add_address view is required.
 */
public class SelectAddress_ViewBinding extends BaseActivity_ViewBinding {
  private SelectAddress target;

  private View view7f0a022a;

  private View view7f0a022b;

  private View view7f0a0058;

  public SelectAddress_ViewBinding(SelectAddress target) {
    // Uses the window's decor view as the root, so the ids can be anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddress_ViewBinding(final SelectAddress target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    View view;
    // The optional views are looked up without a check. When absent, no listener is set and their
    // field stays null.
    view = source.findViewById(R.id.reload_icon);
    if (view != null) {
      view7f0a022a = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    view = source.findViewById(R.id.reload_text);
    if (view != null) {
      view7f0a022b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reload();
        }
      });
    }
    // add_address is required, and a missing id throws with a message naming addAddress.
    view = Utils.findRequiredView(source, R.id.add_address, "method 'addAddress'");
    view7f0a0058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddress target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.error = null;

    // The null checks match the optional lookups, since those fields may never have been set.
    if (view7f0a022a != null) {
      view7f0a022a.setOnClickListener(null);
      view7f0a022a = null;
    }
    if (view7f0a022b != null) {
      view7f0a022b.setOnClickListener(null);
      view7f0a022b = null;
    }
    // Always set in the constructor, so it is cleared without a check.
    view7f0a0058.setOnClickListener(null);
    view7f0a0058 = null;

    super.unbind();
  }
}
