// Stands in for GuideListener of showcaseviewlib (jitpack only, not served).
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
