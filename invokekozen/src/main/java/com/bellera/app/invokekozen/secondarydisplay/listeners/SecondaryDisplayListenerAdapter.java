package com.bellera.app.invokekozen.secondarydisplay.listeners;

/**
 * No-op adapter for {@link SecondaryDisplayListener} - extend it and override
 * only the callbacks you care about.
 */
public abstract class SecondaryDisplayListenerAdapter implements SecondaryDisplayListener {

    /**
     * Every method here is empty, so an override never needs to call super; events left
     * unoverridden are simply dropped.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onContentShown(String description) {
    }

    @Override
    public void onIdleShown() {
    }

    @Override
    public void onTouch(String regionId) {
    }
}
