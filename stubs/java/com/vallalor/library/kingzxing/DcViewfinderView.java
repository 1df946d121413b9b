/*
 * Stand-in replacement for ZXingLite's ViewfinderView (com.king.zxing.ViewfinderView), which the
 * project's scan layouts name DcViewfinderView. Draws the scan frame over the camera preview: a
 * centred square of 62.5% of the shorter side with corner marks, the rest dimmed.
 */
package com.vallalor.library.kingzxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws with fixed colours and sizes and passes the layout's attributes only to View, with no
 * moving laser line, unlike ZXingLite's ViewfinderView, which takes its mask, frame and laser
 * styling from attributes and animates a laser across the frame.
 */
public class DcViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DcViewfinderView(Context context) {
        this(context, null);
    }

    public DcViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float size = Math.min(width, height) * 0.625f;
        float left = (width - size) / 2f;
        float top = (height - size) / 2f;
        float right = left + size;
        float bottom = top + size;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#60000000"));
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.parseColor("#7F1FB3E2"));
        canvas.drawRect(left, top, right, bottom, paint);

        float corner = 16 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF1FB3E2"));
        float t = 4 * density;
        canvas.drawRect(left, top, left + corner, top + t, paint);
        canvas.drawRect(left, top, left + t, top + corner, paint);
        canvas.drawRect(right - corner, top, right, top + t, paint);
        canvas.drawRect(right - t, top, right, top + corner, paint);
        canvas.drawRect(left, bottom - t, left + corner, bottom, paint);
        canvas.drawRect(left, bottom - corner, left + t, bottom, paint);
        canvas.drawRect(right - corner, bottom - t, right, bottom, paint);
        canvas.drawRect(right - t, bottom - corner, right, bottom, paint);
    }
}
