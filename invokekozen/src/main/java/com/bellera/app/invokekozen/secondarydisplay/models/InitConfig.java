/*
 * Mutable initialization settings with these defaults: brightness 80, keep-awake during sessions
 * on, auto-return to idle after 3000 ms, and no locale tag or fallback idle branding until they
 * are set.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

public class InitConfig {

    /**
     * A plain int with no range check in its setter; 80 applies until setDefaultBrightness is
     * called.
     */
    private int defaultBrightness = 80;
    private boolean keepAwakeDuringSession = true;
    /** Delay before auto-returning to idle (ms). */
    private long autoReturnToIdleMs = 3000L;
    /**
     * Null by default. The setter stores the string exactly as given, without parsing or
     * validating it.
     */
    private String localeTag;
    /**
     * Null by default, so no fallback branding exists unless setFallbackIdleBranding is called.
     */
    private IdleBrandingConfig fallbackIdleBranding;

    public int getDefaultBrightness() {
        return defaultBrightness;
    }

    public void setDefaultBrightness(int defaultBrightness) {
        this.defaultBrightness = defaultBrightness;
    }

    public boolean isKeepAwakeDuringSession() {
        return keepAwakeDuringSession;
    }

    public void setKeepAwakeDuringSession(boolean keepAwakeDuringSession) {
        this.keepAwakeDuringSession = keepAwakeDuringSession;
    }

    public long getAutoReturnToIdleMs() {
        return autoReturnToIdleMs;
    }

    public void setAutoReturnToIdleMs(long autoReturnToIdleMs) {
        this.autoReturnToIdleMs = autoReturnToIdleMs;
    }

    public String getLocaleTag() {
        return localeTag;
    }

    public void setLocaleTag(String localeTag) {
        this.localeTag = localeTag;
    }

    public IdleBrandingConfig getFallbackIdleBranding() {
        return fallbackIdleBranding;
    }

    public void setFallbackIdleBranding(IdleBrandingConfig fallbackIdleBranding) {
        this.fallbackIdleBranding = fallbackIdleBranding;
    }
}
