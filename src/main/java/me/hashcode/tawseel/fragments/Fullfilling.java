/*
 * A static status page that reuses the shared fragment_page layout, filling it with the preparing
 * image and text.
 */
package me.hashcode.tawseel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.hashcode.tawseel.R;

/**
 * The step shown while the store prepares the order (status 2).
 */
public class Fullfilling extends BaseFragment {
    public static final String TAG = "Fullfilling";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved to the inherited view field, which initViews reads, so onCreateView must have run
        // first.
        view = inflater.inflate(R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void initViews() {
        ((ImageView) view.findViewById(R.id.page_image)).setImageResource(R.drawable.ic_store_preparing);
        ((TextView) view.findViewById(R.id.page_text)).setText(R.string.store_preparing_order);
    }

    @Override
    public String getTAG() {
        // Returns the constant TAG, so the name stays the same for every instance.
        return TAG;
    }
}
