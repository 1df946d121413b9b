/*
 * Stand-in replacement for the XPopup library's LoadingView (com.lxj.xpopup.widget), kept under
 * the package the project imports; the spinner of the dc_xpopup_center_impl_loading layout. Draws
 * twelve spokes of fading grey and turns them one step every 80 ms while attached and visible.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % SPOKES;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius / 6f);
        for (int i = 0; i < SPOKES; i++) {
            int age = (i - step + SPOKES) % SPOKES;
            paint.setColor(Color.argb(255 - age * 18, 0x99, 0x99, 0x99));
            canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - radius * 0.45f, cx, cy - radius * 0.9f, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        postDelayed(turn, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
