/*
 * Only JPEG, PNG and GIF exist; no other format has a constant.
 */
package com.bellera.app.invokekozen.secondarydisplay.enums;

/**
 * Image formats the secondary display shows.
 */
public enum MediaType {
    JPEG,
    PNG,
    GIF
}
