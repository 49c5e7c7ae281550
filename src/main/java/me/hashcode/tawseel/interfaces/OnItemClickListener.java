/*
 * Click callback base with no-op overloads. Callers use the three-argument OnItemClick, which
 * forwards to narrower overloads, so a subclass overrides only the one it needs.
 */
package me.hashcode.tawseel.interfaces;

import android.view.View;

public abstract class OnItemClickListener {

    /**
     * All four overloads run in this order on each click; the no-argument overload is never called
     * from here.
     */
    public void OnItemClick(Object item, View view, int position) {
        OnItemClick(item);

        OnItemClick(position);

        OnItemClick(item, position);

        OnItemClick(view, position);
    }

    protected void OnItemClick() {
    }

    protected void OnItemClick(Object item) {
    }

    protected void OnItemClick(int position) {
    }

    protected void OnItemClick(Object item, int position) {
    }

    protected void OnItemClick(View view, int position) {
    }


    /**
     * These nested subclasses add no behaviour; they only give distinct listener types.
     */
    public static class onIncrementClickListener extends OnItemClickListener {

    }


    public static class onDecrementClickListener extends OnItemClickListener {

    }

    public static class onAddProductsClickListener extends OnItemClickListener {

    }
}
