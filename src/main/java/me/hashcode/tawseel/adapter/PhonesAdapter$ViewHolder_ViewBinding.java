/*
 * Connects a PhonesAdapter.ViewHolder to its row by finding the phone text view by id and storing
 * it; unbind clears it and throws if called a second time.
 */
package me.hashcode.tawseel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class PhonesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhonesAdapter.ViewHolder target;

  public PhonesAdapter$ViewHolder_ViewBinding(PhonesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails if the row has no such TextView.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
  }
}
