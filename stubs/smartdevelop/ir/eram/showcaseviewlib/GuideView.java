// Stands in for GuideView of showcaseviewlib (jitpack only, not served): a dimmed overlay with a message by a view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final GuideListener listener;
    private final LinearLayout message;

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.target;
        listener = builder.listener;
        // The whole overlay is one flat dim colour with no cut-out around the target, unlike the
        // library, which leaves the target view highlighted through the dimming.
        setBackgroundColor(0xB0000000);
        message = new LinearLayout(builder.context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        // Taps on the message are not outside it, so they do not dismiss.
        message.setClickable(true);
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setText(builder.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            message.addView(title);
        }
        TextView text = new TextView(builder.context);
        text.setText(builder.contentText);
        message.addView(text);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL));
        setOnClickListener(v -> dismiss());
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The message goes below the target, or above it when the target is in the lower half.
        boolean below = at[1] + target.getHeight() / 2 < getHeight() / 2;
        message.setY(below ? at[1] + target.getHeight() : at[1] - message.getHeight());
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private View target;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        // center is the only gravity: the message is centred across the screen.
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        public Builder setTargetView(View target) {
            this.target = target;
            return this;
        }

        // outside is the only type: a tap outside the message dismisses.
        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
