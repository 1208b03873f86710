/*
 * Only landscape and portrait exist; there is no automatic value.
 */
package com.bellera.app.invokekozen.secondarydisplay.enums;

/**
 * The orientation a caller prefers for the secondary display.
 */
public enum OrientationHint {
    LANDSCAPE,
    PORTRAIT
}
