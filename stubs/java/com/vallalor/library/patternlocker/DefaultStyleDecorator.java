/*
 * Stand-in replacement for PatternLocker's DefaultStyleDecorator (com.github.ihsg.patternlocker):
 * the colours and line width the pattern views draw with.
 */
package com.vallalor.library.patternlocker;

public class DefaultStyleDecorator {
    /**
     * Fields are final and have no setters, unlike the library's decorator, whose colours and line
     * width can be reassigned.
     */
    private final int normalColor;
    private final int fillColor;
    private final int hitColor;
    private final int errorColor;
    private final float lineWidth;

    public DefaultStyleDecorator(int normalColor, int fillColor, int hitColor, int errorColor, float lineWidth) {
        this.normalColor = normalColor;
        this.fillColor = fillColor;
        this.hitColor = hitColor;
        this.errorColor = errorColor;
        this.lineWidth = lineWidth;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getHitColor() {
        return hitColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
