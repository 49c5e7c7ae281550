/*
 * Copies the dp20 and dp5 dimension resources, converted to whole pixels, into a
 * StoreCategoryRecyclerAdapter.ViewHolder.
 */
package me.hashcode.tawseel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import me.hashcode.tawseel.R;

public class StoreCategoryRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  @Deprecated
  public StoreCategoryRecyclerAdapter$ViewHolder_ViewBinding(StoreCategoryRecyclerAdapter.ViewHolder target,
                                                             View source) {
    // The View form only takes the view's context and defers to the Context form.
    this(target, source.getContext());
  }

  public StoreCategoryRecyclerAdapter$ViewHolder_ViewBinding(StoreCategoryRecyclerAdapter.ViewHolder target,
                                                             Context context) {
    Resources res = context.getResources();
    target.dp20 = res.getDimensionPixelSize(R.dimen.dp20);
    target.dp5 = res.getDimensionPixelSize(R.dimen.dp5);
  }

  /**
   * Nothing to release, since only int fields were set.
   */
  @Override
  public void unbind() {
  }
}
