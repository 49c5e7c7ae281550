/*
 * Binds StepBackup's six ImageView fields to views under a source root, by default the window's
 * decor view, and unbind nulls them before the base class clears its own bindings.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class StepBackup_ViewBinding extends BaseActivity_ViewBinding {
    private StepBackup target;

    public StepBackup_ViewBinding(StepBackup target) {
        // Uses the whole window as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public StepBackup_ViewBinding(StepBackup target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view is not an ImageView.
        target.fullfilling = Utils.findRequiredViewAsType(source, R.id.fullfilling, "field 'fullfilling'", ImageView.class);
        target.on_way = Utils.findRequiredViewAsType(source, R.id.on_way, "field 'on_way'", ImageView.class);
        target.delivered = Utils.findRequiredViewAsType(source, R.id.delivered, "field 'delivered'", ImageView.class);
        target.search_connector = Utils.findRequiredViewAsType(source, R.id.search_connector, "field 'search_connector'", ImageView.class);
        target.fullfilling_connector = Utils.findRequiredViewAsType(source, R.id.fullfilling_connector, "field 'fullfilling_connector'", ImageView.class);
        target.on_way_connector = Utils.findRequiredViewAsType(source, R.id.on_way_connector, "field 'on_way_connector'", ImageView.class);
    }

    @Override
    public void unbind() {
        StepBackup target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullfilling = null;
        target.on_way = null;
        target.delivered = null;
        target.search_connector = null;
        target.fullfilling_connector = null;
        target.on_way_connector = null;

        super.unbind();
    }
}
