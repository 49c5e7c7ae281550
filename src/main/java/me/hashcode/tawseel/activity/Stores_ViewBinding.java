/*
 * Connects Stores to its layout: the spinner, list, empty and error views are found by id and
 * stored in the activity's fields. Both the reload icon and the reload text get debounced
 * listeners that call reload. unbind clears the fields and listeners and clears target, so a
 * second call throws.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class Stores_ViewBinding extends BaseActivity_ViewBinding
{
    private Stores target;

    /**
     * Two separate views trigger the same reload; each is kept so its listener can be detached.
     */
    private View reloadIconView;
    private View reloadTextView;

    public Stores_ViewBinding(Stores target)
    {
        // The one-argument form searches the whole window content from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public Stores_ViewBinding(Stores target, View source)
    {
        super(target, source);

        this.target = target;

        target.storeSpinner = Utils.findRequiredViewAsType(source, R.id.storespinner, "field 'storeSpinner'", Spinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        // empty and error are bound as plain Views because Stores only changes their visibility.
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");

        reloadIconView = Utils.findRequiredView(source, R.id.reload_icon, "method 'reload'");
        reloadIconView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.reload();
            }
        });
        reloadTextView = Utils.findRequiredView(source, R.id.reload_text, "method 'reload'");
        reloadTextView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.reload();
            }
        });
    }

    @Override
    public void unbind()
    {
        Stores target = this.target;
        // A repeated unbind fails here, before any field is touched.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.storeSpinner = null;
        target.recyclerView = null;
        target.empty = null;
        target.error = null;

        // Listeners are detached before the view references are dropped.
        reloadIconView.setOnClickListener(null);
        reloadIconView = null;
        reloadTextView.setOnClickListener(null);
        reloadTextView = null;

        super.unbind();
    }
}
