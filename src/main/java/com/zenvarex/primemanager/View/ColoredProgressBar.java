package com.zenvarex.primemanager.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal bar: the whole width in the total colour, the used part from the left in the
 * progress colour.
 */
public class ColoredProgressBar extends View {

    private final Paint totalPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private float ratio;

    public ColoredProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTotalColor(int color) {
        totalPaint.setColor(color);
        invalidate();
    }

    /**
     * A total of 0 or less shows an empty bar.
     */
    public void setProgress(long used, long total) {
        ratio = total > 0 ? Math.min(1f, (float) used / total) : 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), totalPaint);
        canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), progressPaint);
    }
}
