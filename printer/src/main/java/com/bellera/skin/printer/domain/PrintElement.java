/*
 * Immutable input item for layout: a text, image or blank entry carrying its data, alignment and
 * style. The constructor replaces a null data string with empty text, a null alignment with CENTER
 * and a null style with the default style.
 */
package com.bellera.skin.printer.domain;

public final class PrintElement {
    public enum Type {
        TEXT,
        IMAGE,
        BLANK
    }

    private final Type type;
    private final String data;
    private final Alignment alignment;
    private final PrintStyle style;
    private final boolean columnComplete;

    public PrintElement(Type type, String data, Alignment alignment, PrintStyle style, boolean columnComplete) {
        this.type = type;
        this.data = data == null ? "" : data;
        this.alignment = alignment == null ? Alignment.CENTER : alignment;
        this.style = style == null ? PrintStyle.defaults() : style;
        this.columnComplete = columnComplete;
    }

    public static PrintElement text(String text, Alignment alignment, PrintStyle style, boolean columnComplete) {
        return new PrintElement(Type.TEXT, text, alignment, style, columnComplete);
    }

    /**
     * Images always center with default style and are marked column-complete; the data string is
     * stored as given. Blank entries get the same fixed settings, so only text entries let the
     * caller choose alignment, style and completeness.
     */
    public static PrintElement image(String data) {
        return new PrintElement(Type.IMAGE, data, Alignment.CENTER, PrintStyle.defaults(), true);
    }

    public static PrintElement blank() {
        return new PrintElement(Type.BLANK, "", Alignment.CENTER, PrintStyle.defaults(), true);
    }

    public Type getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public PrintStyle getStyle() {
        return style;
    }

    public boolean isColumnComplete() {
        return columnComplete;
    }
}
