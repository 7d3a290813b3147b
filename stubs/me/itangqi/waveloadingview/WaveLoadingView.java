/*
 * Stand-in for WaveLoadingView (me.itangqi.waveloadingview), a third-party library that no package
 * registry serves here. A plain View with only what the app calls: a circle outline filled from the
 * bottom to progressValue percent of its diameter. There is no wave and no animation;
 * startAnimation()/pauseAnimation() only record whether the wave would run.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private static final int BORDER_COLOR = 0xFF2E86C1;
    private static final int FILL_COLOR = 0xFF85C1E9;

    private int progressValue = 0;
    private boolean running = false;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes go only to View, so the library's own attributes, such as colours and
     * shape, are ignored here, while the library's view reads them.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(BORDER_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
    }

    /** The fill level in percent; values outside 0..100 are clamped. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void startAnimation() {
        running = true;
    }

    public void pauseAnimation() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = borderPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (radius <= 0) {
            return;
        }

        // The level rises from the circle's bottom; the filled rectangle is clipped to the circle.
        float levelTop = cy + radius - 2 * radius * progressValue / 100f;
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawRect(cx - radius, levelTop, cx + radius, cy + radius, fillPaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
