/*
 * The only constant is CENTER_CROP, so no other fit can be chosen.
 */
package com.bellera.app.invokekozen.secondarydisplay.enums;

/**
 * How a media asset is fitted to the screen.
 */
public enum MediaFitMode {
    CENTER_CROP
}
