/*
 * Binds ImageViewActivity's sliderLayout field to R.id.slider, and nulls it on unbind.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.islam.slider.SliderLayout;

import me.hashcode.tawseel.R;

public class ImageViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageViewActivity target;

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    // With no source view given, the decor view is the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    // Prevents clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sliderLayout = null;

    super.unbind();
  }
}
