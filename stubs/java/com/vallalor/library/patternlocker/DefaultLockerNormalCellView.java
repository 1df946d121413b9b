/*
 * Stand-in replacement for PatternLocker's DefaultLockerNormalCellView
 * (com.github.ihsg.patternlocker): draws a cell the pattern has not gone through, a ring in the
 * normal colour filled with the fill colour.
 */
package com.vallalor.library.patternlocker;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DefaultLockerNormalCellView {
    private final DefaultStyleDecorator styleDecorator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultLockerNormalCellView(DefaultStyleDecorator styleDecorator) {
        this.styleDecorator = styleDecorator;
        paint.setStyle(Paint.Style.FILL);
    }

    public DefaultStyleDecorator getStyleDecorator() {
        return styleDecorator;
    }

    public void draw(Canvas canvas, CellBean cell) {
        paint.setColor(styleDecorator.getNormalColor());
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
        paint.setColor(styleDecorator.getFillColor());
        canvas.drawCircle(cell.x, cell.y, cell.radius - styleDecorator.getLineWidth(), paint);
    }
}
