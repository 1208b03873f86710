/*
 * Mutable settings for ending a session: the final StatusScreen to show and an optional delay
 * before returning to idle.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class EndSessionConfig {

    private StatusScreen finalStatus;
    /**
     * Boxed Long, so it defaults to null and can hold no value at all, which differs from a delay
     * of zero.
     */
    private Long returnToIdleAfterMs;

    public StatusScreen getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(StatusScreen finalStatus) {
        this.finalStatus = finalStatus;
    }

    public Long getReturnToIdleAfterMs() {
        return returnToIdleAfterMs;
    }

    public void setReturnToIdleAfterMs(Long returnToIdleAfterMs) {
        this.returnToIdleAfterMs = returnToIdleAfterMs;
    }
}
