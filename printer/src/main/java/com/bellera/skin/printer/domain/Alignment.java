/*
 * Maps the three horizontal alignments to one-letter codes and back.
 */
package com.bellera.skin.printer.domain;

public enum Alignment {
    LEFT("L"),
    CENTER("C"),
    RIGHT("R");

    private final String code;

    Alignment(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Case and surrounding spaces are ignored, so " r " gives RIGHT; null and any unrecognised
     * code fall back to CENTER.
     */
    public static Alignment fromCode(String code) {
        if (code == null) {
            return CENTER;
        }
        switch (code.trim().toUpperCase()) {
            case "L":
                return LEFT;
            case "R":
                return RIGHT;
            case "C":
            default:
                return CENTER;
        }
    }
}
