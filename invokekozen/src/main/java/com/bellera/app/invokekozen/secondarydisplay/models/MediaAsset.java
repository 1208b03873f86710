/*
 * Immutable reference to a media file or URI, with an optional MediaType and a fit mode that falls
 * back to CENTER_CROP.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import com.bellera.app.invokekozen.secondarydisplay.enums.MediaFitMode;
import com.bellera.app.invokekozen.secondarydisplay.enums.MediaType;

public class MediaAsset {

    private final String pathOrUri;
    private final MediaType type;
    private final MediaFitMode fitMode;

    /**
     * The shorter constructors delegate to the three-argument one; this one leaves the type null.
     */
    public MediaAsset(String pathOrUri) {
        this(pathOrUri, null, MediaFitMode.CENTER_CROP);
    }

    public MediaAsset(String pathOrUri, MediaType type) {
        this(pathOrUri, type, MediaFitMode.CENTER_CROP);
    }

    public MediaAsset(String pathOrUri, MediaType type, MediaFitMode fitMode) {
        this.pathOrUri = pathOrUri;
        this.type = type;
        // A null fit mode is replaced with CENTER_CROP, so getFitMode never returns null. The path
        // and type are stored without checks and may be null.
        this.fitMode = fitMode != null ? fitMode : MediaFitMode.CENTER_CROP;
    }

    public String getPathOrUri() {
        return pathOrUri;
    }

    public MediaType getType() {
        return type;
    }

    public MediaFitMode getFitMode() {
        return fitMode;
    }
}
