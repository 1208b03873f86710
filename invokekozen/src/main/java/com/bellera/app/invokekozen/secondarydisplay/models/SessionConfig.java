/*
 * Plain mutable settings bean: the session id starts null and keepAwake starts false until set,
 * and the getters return whatever was stored.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class SessionConfig {

    private String sessionId;
    private boolean keepAwake;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isKeepAwake() {
        return keepAwake;
    }

    public void setKeepAwake(boolean keepAwake) {
        this.keepAwake = keepAwake;
    }
}
