/*
 * Binds the Home activity's views and click handlers by view ID. The constructor assigns fields
 * such as the app bar, recyclers, swipe layout, search box and address spinner. It attaches
 * debounced click listeners that call make_order, clear_search, hideM, search and addressesBtn.
 * unbind nulls every field, detaches each listener from the cached view, and then lets the base
 * class release its own bindings.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.islam.custom.CustomSpinner;

import me.hashcode.tawseel.R;

public class Home_ViewBinding extends BaseActivity_ViewBinding {
  private Home target;

  private View makeOrderView;

  private View clearSearchView;

  private View hideMView;

  private View icSearchView;

  private View addressesBtnView;

  private View addressesBtn2View;

  @UiThread
  public Home_ViewBinding(Home target) {
    // Uses the decor view as the search root when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(final Home target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.messageContainer = Utils.findRequiredView(source, R.id.message_container2, "field 'messageContainer'");
    target.linearLayout = Utils.findRequiredView(source, R.id.ccc, "field 'linearLayout'");
    target.storesRecycler = Utils.findRequiredViewAsType(source, R.id.stores_recycler, "field 'storesRecycler'", RecyclerView.class);
    target.categoriesRecycler = Utils.findRequiredViewAsType(source, R.id.categories_recycler, "field 'categoriesRecycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchEditText'", EditText.class);
    // In this layout the R.id.addresses view is bound as a CustomSpinner field, not as a click
    // target.
    target.addressesSpinnes1 = Utils.findRequiredViewAsType(source, R.id.addresses, "field 'addressesSpinnes1'", CustomSpinner.class);
    View view;
    // The same view is both stored as make_order and given the click handler, so a single lookup
    // covers both.
    view = Utils.findRequiredView(source, R.id.make_order, "field 'make_order' and method 'make_order'");
    target.make_order = Utils.castView(view, R.id.make_order, "field 'make_order'", TextView.class);
    makeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.make_order();
      }
    });
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    // clear_search is kept as a plain View field and also triggers clear_search() on click.
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'clear_search' and method 'clear_search'");
    target.clear_search = view;
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear_search();
      }
    });
    target.toogle2 = Utils.findRequiredView(source, R.id.toogle2, "field 'toogle2'");
    target.cart2 = Utils.findRequiredView(source, R.id.cart2, "field 'cart2'");
    view = Utils.findRequiredView(source, R.id.hideM, "method 'hideM'");
    hideMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideM();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_search, "method 'search'");
    icSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Two separate buttons, addressesBtn and addressesBtn2, both call the same addressesBtn()
    // method. Each view is cached so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.addressesBtn, "method 'addressesBtn'");
    addressesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressesBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.addressesBtn2, "method 'addressesBtn'");
    addressesBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressesBtn();
      }
    });
  }

  @Override
  public void unbind() {
    Home target = this.target;
    // Throws if bindings were already cleared, so unbind must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.title = null;
    target.message = null;
    target.messageContainer = null;
    target.linearLayout = null;
    target.storesRecycler = null;
    target.categoriesRecycler = null;
    target.swipe = null;
    target.searchEditText = null;
    target.addressesSpinnes1 = null;
    target.make_order = null;
    target.empty = null;
    target.error = null;
    target.clear_search = null;
    target.toogle2 = null;
    target.cart2 = null;

    // Listeners are removed before the cached views are dropped, so the views stop referencing the
    // target through the anonymous listeners.
    makeOrderView.setOnClickListener(null);
    makeOrderView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    hideMView.setOnClickListener(null);
    hideMView = null;
    icSearchView.setOnClickListener(null);
    icSearchView = null;
    addressesBtnView.setOnClickListener(null);
    addressesBtnView = null;
    addressesBtn2View.setOnClickListener(null);
    addressesBtn2View = null;

    // Base bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
