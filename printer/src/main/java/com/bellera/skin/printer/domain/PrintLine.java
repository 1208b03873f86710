/*
 * Immutable laid-out row for the printer: either a text row spread over left, center and right
 * slots, an image, or a blank. The private constructor forces creation through the factories,
 * which fix the line type and column count. Every null string becomes empty text, so the getters
 * never return null.
 */
package com.bellera.skin.printer.domain;

public final class PrintLine {
    public enum LineType {
        TEXT_ROW,
        IMAGE,
        BLANK
    }

    private final LineType lineType;
    private final String left;
    private final String center;
    private final String right;
    private final String imageData;
    private final PrintStyle style;
    /**
     * Number of columns the row was built as (1, 2 or 3), not the count of non-empty slots; a
     * single-column row still fills only one slot.
     */
    private final int columnCount;

    private PrintLine(LineType lineType, String left, String center, String right, String imageData, PrintStyle style, int columnCount) {
        this.lineType = lineType;
        this.left = left == null ? "" : left;
        this.center = center == null ? "" : center;
        this.right = right == null ? "" : right;
        this.imageData = imageData == null ? "" : imageData;
        this.style = style == null ? PrintStyle.defaults() : style;
        this.columnCount = columnCount;
    }

    public static PrintLine single(Alignment alignment, String text, PrintStyle style) {
        // 单列按对齐放入对应列
        if (alignment == Alignment.LEFT) return new PrintLine(LineType.TEXT_ROW, text, "", "", null, style, 1);
        if (alignment == Alignment.RIGHT) return new PrintLine(LineType.TEXT_ROW, "", "", text, null, style, 1);
        return new PrintLine(LineType.TEXT_ROW, "", text, "", null, style, 1);
    }

    /**
     * The center slot stays empty, so the row holds only the two outer texts.
     */
    public static PrintLine twoColumn(String left, String right, PrintStyle style) {
        return new PrintLine(LineType.TEXT_ROW, left, "", right, null, style, 2);
    }

    public static PrintLine threeColumn(String left, String center, String right, PrintStyle style) {
        return new PrintLine(LineType.TEXT_ROW, left, center, right, null, style, 3);
    }

    public static PrintLine image(String imageData) {
        return new PrintLine(LineType.IMAGE, "", "", "", imageData, PrintStyle.defaults(), 1);
    }

    public static PrintLine blank() {
        return new PrintLine(LineType.BLANK, "", "", "", null, PrintStyle.defaults(), 1);
    }

    public LineType getLineType() {
        return lineType;
    }

    public String getLeft() {
        return left;
    }

    public String getCenter() {
        return center;
    }

    public String getRight() {
        return right;
    }

    public String getImageData() {
        return imageData;
    }

    public PrintStyle getStyle() {
        return style;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Picks center, then left, then right; for single(LEFT, "Total", s) the center is empty, so
     * "Total" from the left slot is returned, and an all-empty row gives "".
     */
    public String getPrimaryText() {
        if (!center.isEmpty()) return center;
        if (!left.isEmpty()) return left;
        return right;
    }
}
