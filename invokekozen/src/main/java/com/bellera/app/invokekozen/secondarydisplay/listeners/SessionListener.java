/*
 * Callbacks marking when a payment session starts and ends, by session id, and when its
 * PaymentStep changes.
 */
package com.bellera.app.invokekozen.secondarydisplay.listeners;

import com.bellera.app.invokekozen.secondarydisplay.enums.PaymentStep;

/**
 * Payment session milestones.
 */
public interface SessionListener {
    void onSessionStarted(String sessionId);

    void onStepChanged(PaymentStep step);

    void onSessionEnded(String sessionId);
}
