/*
 * Connects a StoreDetailsNew instance to its layout. It looks up each required view by id, assigns
 * it to the matching field, and attaches debouncing click listeners that call make, showCall and
 * hideM. unbind reverses this by clearing the fields and detaching the three listeners before
 * passing on to the base binding.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.islam.custom.materialratingbar.MaterialRatingBar;
import com.islam.slider.SliderLayout;

import me.hashcode.tawseel.R;

public class StoreDetailsNew_ViewBinding extends BaseActivity_ViewBinding {
  private StoreDetailsNew target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the activity's fields
   * have been cleared.
   */
  private View makeOrderClick;

  private View callClick;

  private View hideMClick;

  public StoreDetailsNew_ViewBinding(StoreDetailsNew target) {
    // Uses the activity window's decor view as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  public StoreDetailsNew_ViewBinding(final StoreDetailsNew target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails when an id is missing from the layout. The description string names
    // the field or method, so the failure message points to it.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.messageContainer = Utils.findRequiredView(source, R.id.message_container2, "field 'messageContainer'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.time_ = Utils.findRequiredViewAsType(source, R.id.time_, "field 'time_'", TextView.class);
    View view;
    // make_order is looked up once and used both as the makeOrder field and as the view that gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.make_order, "field 'makeOrder' and method 'make'");
    target.makeOrder = Utils.castView(view, R.id.make_order, "field 'makeOrder'", TextView.class);
    makeOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.make();
      }
    });
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    target.rate_count = Utils.findRequiredViewAsType(source, R.id.rate_count, "field 'rate_count'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
    target.ratebar = Utils.findRequiredViewAsType(source, R.id.ratebar, "field 'ratebar'", MaterialRatingBar.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.shipping = Utils.findRequiredViewAsType(source, R.id.shipping, "field 'shipping'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'showCall'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    callClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCall();
      }
    });
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderLayout'", SliderLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // hideM has no field; its view is found only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.hideM, "method 'hideM'");
    hideMClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideM();
      }
    });
  }

  @Override
  public void unbind() {
    StoreDetailsNew target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.messageContainer = null;
    target.name = null;
    target.area = null;
    target.time_ = null;
    target.makeOrder = null;
    target.close = null;
    target.open = null;
    target.rate_count = null;
    target.addressText = null;
    target.ratebar = null;
    target.time = null;
    target.shipping = null;
    target.category = null;
    target.logo = null;
    target.call = null;
    target.sliderLayout = null;
    target.tablayout = null;
    target.viewPager = null;

    // Listeners are removed so the views no longer keep a reference to the unbound activity.
    makeOrderClick.setOnClickListener(null);
    makeOrderClick = null;
    callClick.setOnClickListener(null);
    callClick = null;
    hideMClick.setOnClickListener(null);
    hideMClick = null;

    super.unbind();
  }
}
