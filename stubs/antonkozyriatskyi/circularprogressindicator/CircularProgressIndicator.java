// Stands in for CircularProgressIndicator of antonkozyriatskyi (jitpack only, not served): a progress arc.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;
    private double max = 100;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(double progress, double max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    /**
     * Draws only a grey ring and a blue arc, while the library view also prints the progress text
     * in its centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        oval.set(0, 0, size - stroke, size - stroke);
        oval.offset((getWidth() - oval.width()) / 2, (getHeight() - oval.height()) / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawArc(oval, -90, (float) (360 * Math.max(0, Math.min(1, progress / max))), false, paint);
    }
}
