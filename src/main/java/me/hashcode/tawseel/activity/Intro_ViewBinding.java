/*
 * Wires an Intro screen to its layout. The constructor looks up the pager and the dots indicator
 * and stores them on the target. It also attaches debounced click listeners that forward the
 * floating action button to target.next() and the skip view to target.skip(). unbind reverses this
 * once: it nulls the target's fields, detaches both listeners and then lets the parent binding
 * release its own part.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import me.hashcode.tawseel.R;

public class Intro_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between binding and unbind; its null value afterwards marks the binding as cleared.
   */
  private Intro target;

  private View floatingActionButtonView;

  private View skipView;

  public Intro_ViewBinding(Intro target) {
    // The window's decor view is the root, so every lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public Intro_ViewBinding(final Intro target, View source) {
    super(target, source);

    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", ViewPager.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", DotsIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'next'");
    floatingActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'skip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  public void unbind() {
    Intro target = this.target;
    // A second unbind fails here, before it could touch click views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.dotsIndicator = null;

    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    super.unbind();
  }
}
