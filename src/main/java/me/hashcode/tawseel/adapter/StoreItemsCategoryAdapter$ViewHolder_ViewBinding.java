/*
 * Fills a StoreItemsCategoryAdapter.ViewHolder's dp20 and dp5 fields with pixel sizes read from
 * dimension resources. No views are bound, so unbind has nothing to clear. The View constructor
 * only passes on the view's Context.
 */
package me.hashcode.tawseel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import me.hashcode.tawseel.R;

public class StoreItemsCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  @Deprecated
  public StoreItemsCategoryAdapter$ViewHolder_ViewBinding(StoreItemsCategoryAdapter.ViewHolder target,
      View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StoreItemsCategoryAdapter$ViewHolder_ViewBinding(StoreItemsCategoryAdapter.ViewHolder target,
      Context context) {
    Resources res = context.getResources();
    target.dp20 = res.getDimensionPixelSize(R.dimen.dp20);
    target.dp5 = res.getDimensionPixelSize(R.dimen.dp5);
  }

  @Override
  public void unbind() {
  }
}
