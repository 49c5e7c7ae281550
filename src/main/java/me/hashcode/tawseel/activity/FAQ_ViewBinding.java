/*
 * Adds FAQ's RecyclerView to the shared BaseActivity bindings. The superclass binds the optional
 * common views first, then recycler is looked up as required, so binding throws if the layout
 * lacks it. unbind clears that field, then the shared bindings.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class FAQ_ViewBinding extends BaseActivity_ViewBinding {
  private FAQ target;

  public FAQ_ViewBinding(FAQ target) {
    this(target, target.getWindow().getDecorView());
  }

  public FAQ_ViewBinding(FAQ target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FAQ target = this.target;
    // A second unbind throws before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
