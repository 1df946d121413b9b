/*
 * Ring progress indicator: a light full circle with an arc over it that starts at 12 o'clock and
 * sweeps clockwise in proportion to progress (0–100).
 */
package com.vallalor.digitalcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {

    /**
     * Percent of the ring swept, stored as given with no clamping; 50 sweeps 180 degrees.
     */
    private float progress;
    private Paint backPaint;
    private Paint progressPaint;
    private RectF rectF = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 6dp stroke, for example 18px at density 3. Both paints use it so the two arcs lie on
        // the same track.
        float strokeWidth = 6 * context.getResources().getDisplayMetrics().density;
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(Color.parseColor("#F2D4D7"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#BD1B2D"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is the largest centred square inside the padding, inset by half the stroke so
        // the stroke is not clipped. For a 100×80 view with no padding and an 18px stroke, size is
        // 80, left 10, top 0, and the rect is (19,9)-(81,71).
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        // Canvas angle 0 points to 3 o'clock, so a start of -90 begins at the top; progress 25
        // gives a 90-degree clockwise sweep.
        canvas.drawArc(rectF, -90, 360 * progress / 100f, false, progressPaint);
    }
}
