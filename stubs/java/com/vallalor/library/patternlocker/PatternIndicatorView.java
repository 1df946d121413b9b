/*
 * Stand-in replacement for PatternLocker's PatternIndicatorView (com.github.ihsg.patternlocker),
 * kept under the package the project imports. A small square 3x3 grid that shows a pattern given
 * by updateState: the cells of the pattern filled and joined, in the error colour when isError.
 */
package com.vallalor.library.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor = Color.parseColor("#2196F3");
    private final int hitColor = Color.parseColor("#3F51B5");
    private final int errorColor = Color.parseColor("#F44336");
    private final float lineWidth;
    private final List<Integer> hitIndexList = new ArrayList<>();
    private boolean isError;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are ignored here, so the colours are fixed and the line width is always
        // one density unit. The library's indicator view reads its colours and line width from its
        // XML attributes.
        lineWidth = getResources().getDisplayMetrics().density;
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) {
            this.hitIndexList.addAll(hitIndexList);
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<CellBean> cells = CellBean.grid(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int color = isError ? errorColor : hitColor;
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        CellBean prev = null;
        for (Integer index : hitIndexList) {
            CellBean cell = cells.get(index);
            cell.isHit = true;
            if (prev != null) {
                canvas.drawLine(prev.x, prev.y, cell.x, cell.y, paint);
            }
            prev = cell;
        }
        for (CellBean cell : cells) {
            if (cell.isHit) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(normalColor);
            }
            canvas.drawCircle(cell.x, cell.y, cell.radius - lineWidth, paint);
        }
        canvas.restore();
    }
}
