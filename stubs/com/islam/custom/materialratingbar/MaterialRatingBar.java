// Stands in for MaterialRatingBar of com.islam.custom (no public coordinates, not served): a plain RatingBar.
package com.islam.custom.materialratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MaterialRatingBar extends RatingBar {
    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
