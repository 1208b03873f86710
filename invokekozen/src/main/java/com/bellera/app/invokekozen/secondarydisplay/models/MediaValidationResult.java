/*
 * Immutable outcome of a media check, holding a valid flag, an optional message and the detected
 * MediaType.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

import com.bellera.app.invokekozen.secondarydisplay.enums.MediaType;

public class MediaValidationResult {

    private final boolean valid;
    private final String message;
    private final MediaType detectedType;

    public MediaValidationResult(boolean valid, String message, MediaType detectedType) {
        this.valid = valid;
        this.message = message;
        this.detectedType = detectedType;
    }

    /**
     * Builds a success result: valid is true, the message is null, and detectedType is stored as
     * passed.
     */
    public static MediaValidationResult ok(MediaType detectedType) {
        return new MediaValidationResult(true, null, detectedType);
    }

    /**
     * Builds a failure result: valid is false and detectedType is null, so getDetectedType carries
     * a type only after isValid returns true.
     */
    public static MediaValidationResult fail(String message) {
        return new MediaValidationResult(false, message, null);
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    public MediaType getDetectedType() {
        return detectedType;
    }
}
