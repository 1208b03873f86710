/*
 * Immutable set of text formatting flags plus a font size. Each with-method returns a new copy
 * that changes one flag and keeps the rest, including fontSize.
 */
package com.bellera.skin.printer.domain;

public final class PrintStyle {
    private final boolean bold;
    private final boolean large;
    private final boolean condensed;
    private final boolean inverted;
    /**
     * Not range-checked, and only settable through the constructor since no with-method changes
     * it.
     */
    private final int fontSize;

    public PrintStyle(boolean bold, boolean large, boolean condensed, boolean inverted, int fontSize) {
        this.bold = bold;
        this.large = large;
        this.condensed = condensed;
        this.inverted = inverted;
        this.fontSize = fontSize;
    }

    /**
     * Builds a new instance on each call with every flag off and size 24.
     */
    public static PrintStyle defaults() {
        return new PrintStyle(false, false, false, false, 24);
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isLarge() {
        return large;
    }

    public boolean isCondensed() {
        return condensed;
    }

    public boolean isInverted() {
        return inverted;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Example: defaults().withBold(true) yields a style that is bold only, still at size 24.
     */
    public PrintStyle withBold(boolean bold) {
        return new PrintStyle(bold, large, condensed, inverted, fontSize);
    }

    public PrintStyle withLarge(boolean large) {
        return new PrintStyle(bold, large, condensed, inverted, fontSize);
    }

    public PrintStyle withCondensed(boolean condensed) {
        return new PrintStyle(bold, large, condensed, inverted, fontSize);
    }

    public PrintStyle withInverted(boolean inverted) {
        return new PrintStyle(bold, large, condensed, inverted, fontSize);
    }
}
