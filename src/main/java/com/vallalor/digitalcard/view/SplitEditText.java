/*
 * Input for the 4-digit card password, drawn as four boxes with one digit each. The text itself
 * stays an ordinary EditText value (getText() gives the digits typed); only the drawing differs.
 * setTextStyle(0) shows the digits, setTextStyle(1) masks each as a dot (the default).
 */
package com.vallalor.digitalcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class SplitEditText extends AppCompatEditText {

    private static final int LENGTH = 4;

    /**
     * 0 明文, 1 密文
     */
    private int textStyle = 1;
    private Paint boxPaint;
    private Paint textPaint;
    private RectF rectF = new RectF();
    private float density;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextStyle(int style) {
        this.textStyle = style;
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Input always goes on at the end.
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText's own text and cursor are not drawn; the boxes replace them.
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        float gap = 12 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxSize = Math.min((width - gap * (LENGTH - 1)) / LENGTH, height);
        float left = getPaddingLeft() + (width - boxSize * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = getPaddingTop() + (height - boxSize) / 2;
        float half = boxPaint.getStrokeWidth() / 2;
        textPaint.setTextSize(boxSize / 2);
        for (int i = 0; i < LENGTH; i++) {
            float boxLeft = left + i * (boxSize + gap);
            rectF.set(boxLeft + half, top + half, boxLeft + boxSize - half, top + boxSize - half);
            // The box where the next digit goes is highlighted while the view has focus.
            boxPaint.setColor(isFocused() && i == Math.min(length, LENGTH - 1)
                    ? Color.parseColor("#BD1B2D") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(rectF, 4 * density, 4 * density, boxPaint);
            if (i < length) {
                float cx = rectF.centerX();
                float cy = rectF.centerY();
                if (textStyle == 0) {
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    canvas.drawText(String.valueOf(text.charAt(i)), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
                } else {
                    canvas.drawCircle(cx, cy, boxSize / 10, textPaint);
                }
            }
        }
    }
}
