/*
 * Draws a green rectangle up from the bottom, its height the shown percentage of the view's
 * height. setProgressSmooth clamps the target and either snaps the shown value to it or lets
 * onDraw approach it. Each draw halves the gap and invalidates again until the gap is under 1,
 * then snaps. hide zeroes both values and removes the view from layout.
 */
package com.zennoria.meeting.call.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speaker's volume as a bar filled from the bottom, 0 to 100; a smooth change moves halfway each
 * frame, otherwise the bar jumps.
 */
public class RectProgressView extends View {
    private final Paint paint = new Paint();
    private int progress;
    private float shown;

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressSmooth(int progress, boolean smooth) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (!smooth) shown = this.progress;
        invalidate();
    }

    public void hide() {
        progress = 0;
        shown = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown != progress) {
            shown += (progress - shown) / 2f;
            // From shown 0 toward 10: 5, 7.5, 8.75, 9.375, then the 0.625 gap snaps it to 10.
            // Without the snap, halving never reaches the target exactly and redraws would not
            // stop.
            if (Math.abs(progress - shown) < 1) shown = progress;
            invalidate();
        }
        // At shown 25 on a 200-pixel view, top is 150, so the lower 50 pixels are filled.
        float top = getHeight() * (1 - shown / 100f);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
