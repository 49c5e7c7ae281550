/*
 * Connects StoreItemDetails to its layout. The constructor finds each view by id and stores it in
 * the activity's package-visible fields, then attaches debounced click listeners that call
 * increment, decrement and add_to_basket. unbind undoes all of this and clears target, so a second
 * call fails.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class StoreItemDetails_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Held so unbind can clear the activity's fields; once it is null, the binding counts as
     * already released.
     */
    private StoreItemDetails target;

    private View incrementView;
    private View decrementView;
    private View addToBasketView;

    public StoreItemDetails_ViewBinding(StoreItemDetails target)
    {
        // Uses the window's decor view as the root, so lookups search the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public StoreItemDetails_ViewBinding(StoreItemDetails target, View source)
    {
        // The base binding runs first, so the views it binds are ready before this one assigns its
        // own.
        super(target, source);

        this.target = target;

        // Each required lookup throws when the id is missing or has the wrong type, and the quoted
        // name shows up in the error.
        target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);

        // Clickable views are kept in fields only so unbind can detach their listeners later.
        incrementView = Utils.findRequiredView(source, R.id.increment, "method 'increment'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap counts once.
        incrementView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.increment();
            }
        });
        decrementView = Utils.findRequiredView(source, R.id.decrement, "method 'decrement'");
        decrementView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.decrement();
            }
        });
        addToBasketView = Utils.findRequiredView(source, R.id.add_to_basket, "method 'add_to_basket'");
        addToBasketView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.add_to_basket();
            }
        });
    }

    @Override
    public void unbind()
    {
        StoreItemDetails target = this.target;
        // A second unbind throws instead of failing on the already-cleared view fields.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.quantity = null;
        target.name = null;
        target.description = null;
        target.price = null;
        target.total = null;
        target.itemImage = null;
        target.note = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back into the activity.
        incrementView.setOnClickListener(null);
        incrementView = null;
        decrementView.setOnClickListener(null);
        decrementView = null;
        addToBasketView.setOnClickListener(null);
        addToBasketView = null;

        // The base binding is released last, after this class has cleared its own fields.
        super.unbind();
    }
}
