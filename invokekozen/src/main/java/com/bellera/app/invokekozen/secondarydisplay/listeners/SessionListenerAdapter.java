package com.bellera.app.invokekozen.secondarydisplay.listeners;

import com.bellera.app.invokekozen.secondarydisplay.enums.PaymentStep;

/**
 * No-op adapter for {@link SessionListener} - extend it and override only the
 * callbacks you care about.
 */
public abstract class SessionListenerAdapter implements SessionListener {

    /**
     * All bodies are empty, so subclasses override only what they need and skip calling super.
     */
    @Override
    public void onSessionStarted(String sessionId) {
    }

    @Override
    public void onStepChanged(PaymentStep step) {
    }

    @Override
    public void onSessionEnded(String sessionId) {
    }
}
