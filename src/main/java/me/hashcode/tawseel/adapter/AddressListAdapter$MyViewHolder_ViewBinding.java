/*
 * Binds a MyViewHolder's five row views from its item view and clears them again on unbind;
 * ButterKnife.bind in the holder's constructor leads here.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class AddressListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddressListAdapter.MyViewHolder target;

  public AddressListAdapter$MyViewHolder_ViewBinding(AddressListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.flat_floor = Utils.findRequiredViewAsType(source, R.id.flat_floor, "field 'flat_floor'", TextView.class);
    target.build_street = Utils.findRequiredViewAsType(source, R.id.build_street, "field 'build_street'", TextView.class);
    target.area_city = Utils.findRequiredViewAsType(source, R.id.area_city, "field 'area_city'", TextView.class);
    // remove is found as a plain View with no type check, unlike the four TextViews above it.
    target.remove = Utils.findRequiredView(source, R.id.remove, "field 'remove'");
  }

  @Override
  public void unbind() {
    AddressListAdapter.MyViewHolder target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.flat_floor = null;
    target.build_street = null;
    target.area_city = null;
    target.remove = null;
  }
}
