/*
 * Connects SelectionDialog to its inflated layout. The constructor fills the recycler field and
 * makes the invoices_container2 view call dismiss on a tap. unbind reverses both steps.
 */
package me.hashcode.tawseel.dialogfragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class SelectionDialog_ViewBinding implements Unbinder {
    private SelectionDialog target;

    private View invoicesContainer2View;

    public SelectionDialog_ViewBinding(final SelectionDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or is not a
        // RecyclerView. The string only names the field in that error.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.invoices_container2, "method 'dismiss'");
        invoicesContainer2View = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so two quick
        // taps call dismiss once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        SelectionDialog target = this.target;
        // Clearing target first makes a second unbind throw rather than run again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;

        invoicesContainer2View.setOnClickListener(null);
        invoicesContainer2View = null;
    }
}
