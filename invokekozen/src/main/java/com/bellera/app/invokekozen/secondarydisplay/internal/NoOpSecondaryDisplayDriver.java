/*
 * Null-object driver: every call answers at once on the caller's thread with failure -1 and the
 * fixed message. isReady is always false and the resolution is null, so code above the driver
 * needs no separate check for a missing component client.
 */
package com.bellera.app.invokekozen.secondarydisplay.internal;

import android.content.Context;
import android.view.View;

/**
 * The driver when the component client is absent: there is no display, so every call fails.
 */
public class NoOpSecondaryDisplayDriver implements SecondaryDisplayDriver {

    private static final int NO_DISPLAY = -1;
    private static final String MESSAGE = "No secondary display on this device";

    @Override
    public void initialize(Context context, DriverInitCallback callback) {
        // A null callback is skipped, so initialize with null does nothing at all.
        if (callback != null) {
            callback.onResult(NO_DISPLAY, MESSAGE);
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int[] getScreenResolution() {
        return null;
    }

    /**
     * Nothing is held, so there is nothing to undo.
     */
    @Override
    public void release() {
    }

    @Override
    public int setBrightness(int percent) {
        return NO_DISPLAY;
    }

    @Override
    public int setPower(boolean on) {
        return NO_DISPLAY;
    }

    @Override
    public int showPic(String path) {
        return NO_DISPLAY;
    }

    /**
     * Only onFailure is ever called, and synchronously; onSuccess never runs here.
     */
    @Override
    public void showView(View view, DriverResultCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_DISPLAY, MESSAGE);
        }
    }
}
