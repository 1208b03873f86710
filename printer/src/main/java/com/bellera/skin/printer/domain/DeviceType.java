/*
 * Each family keeps a human-readable name for getDisplayName; SkinPrinterTest expects 'P8 Dual'
 * for model p8-dual.
 */
package com.bellera.skin.printer.domain;

/**
 * The printer hardware families that SkinPrinterFactory resolves a model to.
 */
public enum DeviceType {
    P18("P18"),
    P8_DUAL("P8 Dual"),
    GO("Go"),
    UNSUPPORTED("Unsupported");

    private final String displayName;

    DeviceType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
