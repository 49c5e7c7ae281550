/*
 * Connects CartFragment to its inflated layout. The constructor fills the two lists, the basket
 * and the empty view, and makes a tap on the basket call openBasket. unbind clears those fields
 * and the listener.
 */
package me.hashcode.tawseel.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class CartFragment_ViewBinding implements Unbinder {
    private CartFragment target;

    private View basketView;

    public CartFragment_ViewBinding(final CartFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or has the wrong type.
        // The string only names the field in that error.
        target.categories_recycler = Utils.findRequiredViewAsType(source, R.id.categories_recycler, "field 'categories_recycler'", RecyclerView.class);
        target.stores_recycler = Utils.findRequiredViewAsType(source, R.id.stores_recycler, "field 'stores_recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.basket, "field 'basket' and method 'openBasket'");
        target.basket = view;
        // The basket view is kept separately so that unbind can remove its listener after target
        // has been cleared.
        basketView = view;
        // DebouncingOnClickListener ignores a tap that comes right after another, so a double tap
        // opens Cart once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openBasket();
            }
        });
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    }

    @Override
    public void unbind() {
        CartFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than clear fields twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categories_recycler = null;
        target.stores_recycler = null;
        target.basket = null;
        target.empty = null;

        // Removing the listener drops its reference to the fragment, so the view no longer keeps
        // the fragment reachable.
        basketView.setOnClickListener(null);
        basketView = null;
    }
}
