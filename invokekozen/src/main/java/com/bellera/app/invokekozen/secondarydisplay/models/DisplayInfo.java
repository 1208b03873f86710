/*
 * Immutable snapshot of a display's pixel size, touch support, supported media types and maximum
 * brightness. All of these are fixed at construction and exposed through getters only.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import com.bellera.app.invokekozen.secondarydisplay.enums.MediaType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DisplayInfo {

    private final int widthPx;
    private final int heightPx;
    private final boolean supportsTouch;
    private final Set<MediaType> supportedMediaTypes;
    private final int maxBrightness;

    public DisplayInfo(int widthPx, int heightPx, boolean supportsTouch,
                       Set<MediaType> supportedMediaTypes, int maxBrightness) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.supportsTouch = supportsTouch;
        // Copies the caller's set into a new HashSet and wraps it as unmodifiable, so later edits
        // to the passed set don't show through and callers of getSupportedMediaTypes can't change
        // it. A null set becomes an empty set, so the getter never returns null.
        this.supportedMediaTypes = supportedMediaTypes != null
                ? Collections.unmodifiableSet(new HashSet<>(supportedMediaTypes))
                : Collections.<MediaType>emptySet();
        this.maxBrightness = maxBrightness;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public boolean isSupportsTouch() {
        return supportsTouch;
    }

    public Set<MediaType> getSupportedMediaTypes() {
        return supportedMediaTypes;
    }

    public int getMaxBrightness() {
        return maxBrightness;
    }
}
