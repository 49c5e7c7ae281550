/*
 * Subclasses supply the two callbacks. The constructor registers a global-layout listener on the
 * content view, so setContentView must already have run. The listener fires on every layout pass,
 * so a callback can repeat while nothing changes.
 */
package me.hashcode.tawseel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard showing or hiding, judged on each layout of the activity's content.
 */
public abstract class KeyboardUtils {

    public KeyboardUtils(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int screen = root.getRootView().getHeight();
            int height = screen - visible.bottom;
            // The space below the visible frame counts as the keyboard when it exceeds a quarter
            // of the screen. On a 2000-pixel screen with a visible bottom of 1200, the height is
            // 800, which is over 500, so onShowKeyboard(800) is called.
            if (height > screen / 4)
                onShowKeyboard(height);
            else
                onHideKeyboard();
        });
    }

    public abstract void onShowKeyboard(int keyboardHeight);

    public abstract void onHideKeyboard();
}
