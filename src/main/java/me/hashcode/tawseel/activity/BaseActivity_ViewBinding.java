/*
 * Connects the views of a BaseActivity layout to the activity's fields and click handlers, and
 * undoes those links in unbind. The constructor looks each id up under a root view. Every lookup
 * here is optional, so an id absent from the current layout leaves its field null and attaches no
 * listener. Each click goes through a DebouncingOnClickListener to an activity method. Each view
 * that got a listener is kept in a field so unbind can detach it. unbind works once per instance,
 * and a second call throws.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BaseActivity target;

  /**
   * Each of these view fields holds a view only if its id was found, and is kept only so unbind
   * can remove the listener set on it.
   */
  private View langView;

  private View basicModeView;

  private View addAddressMenuView;

  private View backView;

  private View myAccountView;

  private View baseViewView;

  private View advancedViewView;

  private View hometitleView;

  private View logoutMenuView;

  private View toogleView;

  private View toogle2View;

  private View cartView;

  private View cart2View;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity window are found.
   */
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // lang is both a field and a click target; if the id is missing, target.lang ends up null and
    // no listener is set.
    view = source.findViewById(R.id.lang);
    target.lang = Utils.castView(view, R.id.lang, "field 'lang'", TextView.class);
    if (view != null) {
      langView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam hands the clicked view to changeLanguage typed as a TextView.
          target.changeLanguage(Utils.castParam(p0, "doClick", 0, "changeLanguage", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.basic_mode);
    // basic_mode is stored as a plain View, with no cast.
    target.basic_mode = view;
    if (view != null) {
      basicModeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.basic_mode();
        }
      });
    }
    // user_name is only a field with no click handler; the optional lookup leaves it null when the
    // layout lacks it.
    target.user_name = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    // From here on the views have no activity field and are kept only for their click handlers.
    view = source.findViewById(R.id.add_address_menu);
    if (view != null) {
      addAddressMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addAddress();
        }
      });
    }
    view = source.findViewById(R.id.back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }
    view = source.findViewById(R.id.my_account);
    if (view != null) {
      myAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.my_account();
        }
      });
    }
    view = source.findViewById(R.id.base_view);
    if (view != null) {
      baseViewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.advanced_view();
        }
      });
    }
    view = source.findViewById(R.id.advanced_view);
    if (view != null) {
      advancedViewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.advanced_view();
        }
      });
    }
    view = source.findViewById(R.id.hometitle);
    if (view != null) {
      hometitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.home();
        }
      });
    }
    view = source.findViewById(R.id.menu_item_logout);
    if (view != null) {
      logoutMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.menu_item_logout();
        }
      });
    }
    // Both toggle ids, toogle and toogle2, call the same toggle() method.
    view = source.findViewById(R.id.toogle);
    if (view != null) {
      toogleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toggle();
        }
      });
    }
    view = source.findViewById(R.id.toogle2);
    if (view != null) {
      toogle2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toggle();
        }
      });
    }
    // cart and cart2 both call showsaved().
    view = source.findViewById(R.id.cart);
    if (view != null) {
      cartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showsaved();
        }
      });
    }
    view = source.findViewById(R.id.cart2);
    if (view != null) {
      cart2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showsaved();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind fails at once instead of running against an activity that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as spent before the rest of the cleanup runs.
    this.target = null;

    // Only lang, basic_mode and user_name are activity fields; the other views are reached only
    // through this object's own fields.
    target.lang = null;
    target.basic_mode = null;
    target.user_name = null;

    // Each null check covers ids that were absent at bind time and so never got a listener.
    if (langView != null) {
      langView.setOnClickListener(null);
      langView = null;
    }
    if (basicModeView != null) {
      basicModeView.setOnClickListener(null);
      basicModeView = null;
    }
    if (addAddressMenuView != null) {
      addAddressMenuView.setOnClickListener(null);
      addAddressMenuView = null;
    }
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    if (myAccountView != null) {
      myAccountView.setOnClickListener(null);
      myAccountView = null;
    }
    if (baseViewView != null) {
      baseViewView.setOnClickListener(null);
      baseViewView = null;
    }
    if (advancedViewView != null) {
      advancedViewView.setOnClickListener(null);
      advancedViewView = null;
    }
    if (hometitleView != null) {
      hometitleView.setOnClickListener(null);
      hometitleView = null;
    }
    if (logoutMenuView != null) {
      logoutMenuView.setOnClickListener(null);
      logoutMenuView = null;
    }
    if (toogleView != null) {
      toogleView.setOnClickListener(null);
      toogleView = null;
    }
    if (toogle2View != null) {
      toogle2View.setOnClickListener(null);
      toogle2View = null;
    }
    if (cartView != null) {
      cartView.setOnClickListener(null);
      cartView = null;
    }
    if (cart2View != null) {
      cart2View.setOnClickListener(null);
      cart2View = null;
    }
  }
}
