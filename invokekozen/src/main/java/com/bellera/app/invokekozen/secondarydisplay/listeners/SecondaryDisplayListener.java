/*
 * Callbacks an app implements to learn of readiness, errors, content or idle screens appearing,
 * and touches by region id on the secondary display.
 */
package com.bellera.app.invokekozen.secondarydisplay.listeners;

/**
 * App-facing events from the secondary-display lifecycle.
 */
public interface SecondaryDisplayListener {

    void onReady();

    void onError(int code, String message);

    void onContentShown(String description);

    void onIdleShown();

    void onTouch(String regionId);
}
