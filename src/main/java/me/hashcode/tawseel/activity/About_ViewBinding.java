/*
 * Binds About's documentView to the R.id.documentView TextView found under a source view, and
 * clears it again on unbind. The base activity binding handles the inherited fields.
 */
package me.hashcode.tawseel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import me.hashcode.tawseel.R;

public class About_ViewBinding extends BaseActivity_ViewBinding {
    private About target;

    public About_ViewBinding(About target) {
        // With no source given, the search runs from the window's decor view, so the whole content
        // tree is covered.
        this(target, target.getWindow().getDecorView());
    }

    public About_ViewBinding(About target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is absent or is not a TextView.
        target.documentView = Utils.findRequiredViewAsType(source, R.id.documentView, "field 'documentView'", TextView.class);
    }

    @Override
    public void unbind() {
        About target = this.target;
        // Unbind works only once; a second call throws because target was nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.documentView = null;

        super.unbind();
    }
}
