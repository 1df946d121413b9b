/*
 * Stand-in replacement for PatternLocker's PatternLockerView (com.github.ihsg.patternlocker), which
 * Maven Central does not serve; kept under the package the project imports. A square view with a
 * 3x3 grid of cells drawn on the canvas. A touch that goes down starts a pattern (onStart), each
 * cell the finger enters is added once (onChange), lifting the finger ends it (onComplete), and
 * one second later the view clears the pattern and the error state (onClear); it takes no touches
 * in that second. updateStatus(true) draws the pattern in the error colour.
 */
package com.vallalor.library.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {
    private static final long FREEZE_DURATION = 1000L;

    private final DefaultStyleDecorator decorator;
    private final DefaultLockerNormalCellView normalCellView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CellBean> cells = new ArrayList<>();
    private final List<Integer> hitIndexList = new ArrayList<>();
    private boolean isError;
    private boolean touching;
    private float endX;
    private float endY;
    private OnPatternChangeListener listener;
    private final Runnable clearAction = new Runnable() {
        @Override
        public void run() {
            setEnabled(true);
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The colours and line width are fixed here, and the attributes are ignored. The library's
        // locker view reads its colours and line width from its XML attributes.
        decorator = new DefaultStyleDecorator(Color.parseColor("#2196F3"), Color.WHITE,
                Color.parseColor("#3F51B5"), Color.parseColor("#F44336"), density);
        normalCellView = new DefaultLockerNormalCellView(decorator);
    }

    /**
     * Only the normal-cell drawer is exposed here. The library's view also lets the hit-cell and
     * linked-line drawers be read and replaced; this stub draws both itself in onDraw.
     */
    public DefaultLockerNormalCellView getNormalCellView() {
        return normalCellView;
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Draws the current pattern in the error colour (true) or the hit colour (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    /** Removes the pattern and the error state, and tells the listener. */
    public void clearHitState() {
        clearHitData();
        isError = false;
        if (listener != null) {
            listener.onClear(this);
        }
        invalidate();
    }

    private void clearHitData() {
        hitIndexList.clear();
        for (CellBean cell : cells) {
            cell.isHit = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        List<CellBean> grid = CellBean.grid(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        for (Integer index : hitIndexList) {
            grid.get(index).isHit = true;
        }
        cells = grid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cells.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearAction);
                clearHitData();
                isError = false;
                touching = true;
                hit(x, y);
                endX = x;
                endY = y;
                if (listener != null) {
                    listener.onStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int before = hitIndexList.size();
                hit(x, y);
                endX = x;
                endY = y;
                if (before != hitIndexList.size() && listener != null) {
                    listener.onChange(this, new ArrayList<>(hitIndexList));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hit(x, y);
                touching = false;
                if (!hitIndexList.isEmpty()) {
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitIndexList));
                    }
                    setEnabled(false);
                    postDelayed(clearAction, FREEZE_DURATION);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (CellBean cell : cells) {
            if (!cell.isHit && cell.of(x, y)) {
                cell.isHit = true;
                hitIndexList.add(cell.id);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearAction);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int color = isError ? decorator.getErrorColor() : decorator.getHitColor();
        if (!hitIndexList.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(decorator.getLineWidth() * 2);
            paint.setColor(color);
            CellBean prev = null;
            for (Integer index : hitIndexList) {
                CellBean cell = cells.get(index);
                if (prev != null) {
                    canvas.drawLine(prev.x, prev.y, cell.x, cell.y, paint);
                }
                prev = cell;
            }
            if (touching && prev != null) {
                canvas.drawLine(prev.x, prev.y, endX, endY, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (CellBean cell : cells) {
            if (cell.isHit) {
                paint.setColor(color);
                canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
                paint.setColor(decorator.getFillColor());
                canvas.drawCircle(cell.x, cell.y, cell.radius - decorator.getLineWidth(), paint);
                paint.setColor(color);
                canvas.drawCircle(cell.x, cell.y, cell.radius / 5f, paint);
            } else {
                normalCellView.draw(canvas, cell);
            }
        }
        canvas.restore();
    }
}
