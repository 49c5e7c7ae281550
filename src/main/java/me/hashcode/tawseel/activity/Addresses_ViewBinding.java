/*
 * Connects Addresses to its layout. It assigns the recycler, empty and error views, sends clicks
 * on the reload icon and reload text to reload and clicks on the add button to addAddress, and
 * undoes all of this in unbind before the base binding clears the inherited fields. The two reload
 * views are looked up with findViewById and wired only when they exist. The other views are
 * required, and a missing one throws during binding.
 */
package me.hashcode.tawseel.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Addresses_ViewBinding extends BaseActivity_ViewBinding {
    private Addresses target;

    private View reloadIconView;
    private View reloadTextView;
    private View addAddressView;

    public Addresses_ViewBinding(Addresses target) {
        this(target, target.getWindow().getDecorView());
    }

    public Addresses_ViewBinding(final Addresses target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent; the description string names the field
        // or method in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        View view;
        view = source.findViewById(R.id.reload_icon);
        if (view != null) {
            reloadIconView = view;
            // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick
            // burst of taps runs reload once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.reload();
                }
            });
        }
        view = source.findViewById(R.id.reload_text);
        if (view != null) {
            reloadTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.reload();
                }
            });
        }
        view = Utils.findRequiredView(source, R.id.add_address, "method 'addAddress'");
        addAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAddress();
            }
        });
    }

    @Override
    public void unbind() {
        Addresses target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.empty = null;
        target.error = null;

        // The reload views are null-checked because they may never have been found; addAddressView
        // is always set by the constructor.
        if (reloadIconView != null) {
            reloadIconView.setOnClickListener(null);
            reloadIconView = null;
        }
        if (reloadTextView != null) {
            reloadTextView.setOnClickListener(null);
            reloadTextView = null;
        }
        addAddressView.setOnClickListener(null);
        addAddressView = null;

        super.unbind();
    }
}
