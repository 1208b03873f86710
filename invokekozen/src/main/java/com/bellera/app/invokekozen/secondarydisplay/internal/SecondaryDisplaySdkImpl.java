/*
 * Adapts a display driver to the secondary display SDK interface, turning each call into a
 * DisplayResult and reporting outcomes to optional display and session listeners. initialize must
 * succeed before any rendering call; until then ensureReady makes those calls fail with
 * ERR_NOT_READY. Rendering goes through showImage, which hands a path to the driver, or showView,
 * which lays a View out to the screen size first; clearScreen and showIdle are built on these two.
 * Sessions share the activeSessionId and pendingIdleRunnable state, and endSession schedules a
 * return to the idle screen on the main looper.
 */
package com.bellera.app.invokekozen.secondarydisplay.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bellera.app.invokekozen.secondarydisplay.SecondaryDisplaySdk;
import com.bellera.app.invokekozen.secondarydisplay.enums.MediaType;
import com.bellera.app.invokekozen.secondarydisplay.enums.OrientationHint;
import com.bellera.app.invokekozen.secondarydisplay.enums.PaymentStep;
import com.bellera.app.invokekozen.secondarydisplay.listeners.InitCallback;
import com.bellera.app.invokekozen.secondarydisplay.listeners.SecondaryDisplayListener;
import com.bellera.app.invokekozen.secondarydisplay.listeners.SessionListener;
import com.bellera.app.invokekozen.secondarydisplay.models.AmountScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.CustomerActionScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.DisplayInfo;
import com.bellera.app.invokekozen.secondarydisplay.models.DisplayResult;
import com.bellera.app.invokekozen.secondarydisplay.models.EndSessionConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.IdleBrandingConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.InitConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.MediaAsset;
import com.bellera.app.invokekozen.secondarydisplay.models.MediaValidationResult;
import com.bellera.app.invokekozen.secondarydisplay.models.MessageScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.PaymentMethodScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.ProgressScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.QrScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.QrUpdate;
import com.bellera.app.invokekozen.secondarydisplay.models.SessionConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.SessionUpdate;
import com.bellera.app.invokekozen.secondarydisplay.models.StatusScreen;
import com.bellera.app.invokekozen.secondarydisplay.models.WaitingScreen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of {@link SecondaryDisplaySdk} that wraps a {@link SecondaryDisplayDriver}.
 */
public final class SecondaryDisplaySdkImpl implements SecondaryDisplaySdk {

    private static final String TAG = "SecondaryDisplaySdk";
    /**
     * Returned by every call guarded by ensureReady while isAvailable is false.
     */
    private static final int ERR_NOT_READY = -10;
    /**
     * Failure code returned, through notImplemented, by every payment screen that has nothing to
     * render.
     */
    private static final int ERR_NOT_IMPLEMENTED = -100;

    /**
     * Never null, because the constructor substitutes a no-op driver.
     */
    private final SecondaryDisplayDriver driver;
    /**
     * Bound to the main looper, so the delayed return to idle in endSession runs showIdle on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only in the driver's init callback and cleared by release.
     */
    private boolean initialized;
    /**
     * Used by endSession when its config gives no delay of its own; for example, with this default
     * of 3000 the idle screen returns three seconds after the session ends.
     */
    private long autoReturnToIdleMs = 3000;
    private IdleBrandingConfig idleBranding;

    private SecondaryDisplayListener displayListener;
    private SessionListener sessionListener;
    private String activeSessionId;

    /**
     * Holds at most one scheduled showIdle; cancelPendingIdle removes it before any new one is
     * posted.
     */
    private Runnable pendingIdleRunnable;
    /**
     * Needed by clearScreen to build its blank View; null before initialize and after release.
     */
    private Context appContext;

    public SecondaryDisplaySdkImpl(SecondaryDisplayDriver driver) {
        // A null driver becomes a no-op driver, so later calls never have to null-check the driver
        // field.
        this.driver = driver != null ? driver : new NoOpSecondaryDisplayDriver();
    }

    // ----------------------------------------------------------------------------------------
    // Initialization & lifecycle
    // ----------------------------------------------------------------------------------------

    @Override
    public void initialize(Context context, InitConfig config, final InitCallback callback) {
        // A null config falls back to a default InitConfig, so the getters below always have an
        // object to read.
        final InitConfig safeConfig = config != null ? config : new InitConfig();
        this.autoReturnToIdleMs = safeConfig.getAutoReturnToIdleMs();
        // A null fallback keeps any branding already set through setIdleBranding rather than
        // clearing it.
        if (safeConfig.getFallbackIdleBranding() != null) {
            this.idleBranding = safeConfig.getFallbackIdleBranding();
        }
        // The application context is kept instead of the caller's context, which is the context
        // clearScreen later uses to create its View.
        this.appContext = context != null ? context.getApplicationContext() : null;

        final int defaultBrightness = safeConfig.getDefaultBrightness();
        driver.initialize(context, new SecondaryDisplayDriver.DriverInitCallback() {
            @Override
            public void onResult(int code, String message) {
                // Both a zero code and a ready driver are required; a zero code from a driver that
                // is still not ready still leaves the SDK unavailable.
                initialized = code == 0 && driver.isReady();
                // A negative default brightness means the driver's current brightness is left
                // unchanged.
                if (initialized && defaultBrightness >= 0) {
                    driver.setBrightness(defaultBrightness);
                }
                // The caller's callback gets the raw driver code before the display listener is
                // told onReady or onError.
                if (callback != null) {
                    callback.onResult(code, message);
                }
                if (initialized && displayListener != null) {
                    displayListener.onReady();
                } else if (!initialized && displayListener != null) {
                    displayListener.onError(code, message);
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        // driver.isReady is checked again on each call, so a driver that stops being ready makes
        // every guarded call fail without initialized being cleared.
        return initialized && driver.isReady();
    }

    @Override
    public DisplayInfo getDisplayInfo() {
        if (!isAvailable()) return null;
        // If the driver returns null or too few values, the fixed width and height below are used
        // instead.
        int[] resolution = driver.getScreenResolution();
        int width = resolution != null && resolution.length > 0 ? resolution[0] : 378;
        int height = resolution != null && resolution.length > 1 ? resolution[1] : 172;
        Set<MediaType> types = new HashSet<>(Arrays.asList(MediaType.PNG, MediaType.JPEG, MediaType.GIF));
        return new DisplayInfo(width, height, true, types, 100);
    }

    @Override
    public void release() {
        // The pending idle runnable is removed first so a delayed showIdle cannot run on a
        // released driver.
        cancelPendingIdle();
        stopIdleSlideshow();
        displayListener = null;
        sessionListener = null;
        activeSessionId = null;
        initialized = false;
        appContext = null;
        driver.release();
    }

    // ----------------------------------------------------------------------------------------
    // Branding / idle
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult setIdleBranding(IdleBrandingConfig config) {
        // Only stored; it takes effect at the next showIdle, and null removes the branding.
        this.idleBranding = config;
        return DisplayResult.success();
    }

    @Override
    public DisplayResult showIdle() {
        // The idle image is chosen in this order: the logo, then the first slideshow asset, and a
        // black screen when there is neither.
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");

        MediaAsset media = null;
        if (idleBranding != null) {
            media = idleBranding.getLogo();
            if (media == null && idleBranding.getSlideshow() != null && !idleBranding.getSlideshow().isEmpty()) {
                // Without a logo, fall back to the first slideshow asset
                media = idleBranding.getSlideshow().get(0);
            }
        }

        DisplayResult result;
        if (media != null) {
            result = showImage(media);
        } else {
            result = clearScreen();
        }
        // onIdleShown fires whether or not the image or clear call succeeded.
        if (displayListener != null) {
            displayListener.onIdleShown();
        }
        return result;
    }

    @Override
    public DisplayResult startIdleSlideshow(List<MediaAsset> assets, long intervalMs) {
        // Shows only the first asset; intervalMs is not used
        if ((assets == null || assets.isEmpty()) && idleBranding != null) {
            assets = idleBranding.getSlideshow();
        }
        if (assets != null && !assets.isEmpty()) {
            // Readiness is checked by showImage, so an unready SDK returns ERR_NOT_READY here
            // rather than -1.
            return showImage(assets.get(0));
        }
        return DisplayResult.failure(-1, "No slideshow assets");
    }

    @Override
    public DisplayResult stopIdleSlideshow() {
        return DisplayResult.success();
    }

    // ----------------------------------------------------------------------------------------
    // Screen control
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult clearScreen() {
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");
        // Without a context, set by initialize, there is no way to build the blank View.
        if (appContext == null) return DisplayResult.failure(-1, "Context is null");

        // A black View is rendered through showView instead of a driver clear call.
        View blank = new View(appContext);
        blank.setBackgroundColor(Color.BLACK);
        DisplayResult result = showView(blank);
        // When the driver reports success, showView already sends onContentShown("view"), so a
        // listener may see both "view" and "cleared".
        if (result.isSuccess() && displayListener != null) {
            displayListener.onContentShown("cleared");
        }
        return result;
    }

    @Override
    public DisplayResult setPower(boolean on) {
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");
        // A zero driver code means success; any other code is returned unchanged in the failure.
        int code = driver.setPower(on);
        return code == 0 ? DisplayResult.success() : DisplayResult.failure(code, "setPower failed");
    }

    @Override
    public DisplayResult setBrightness(int percent) {
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");
        // percent goes to the driver as given; nothing here limits its range.
        int code = driver.setBrightness(percent);
        return code == 0 ? DisplayResult.success() : DisplayResult.failure(code, "setBrightness failed");
    }

    @Override
    public DisplayResult setKeepAwake(boolean keepAwake) {
        // No-op
        return DisplayResult.success();
    }

    @Override
    public DisplayResult setOrientationHint(OrientationHint orientationHint) {
        // No-op
        return DisplayResult.success();
    }

    // ----------------------------------------------------------------------------------------
    // Payment UI (stubs)
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult showAmount(AmountScreen amountScreen) {
        return notImplemented("showAmount");
    }

    @Override
    public DisplayResult showPaymentMethodPrompt(PaymentMethodScreen paymentMethodScreen) {
        return notImplemented("showPaymentMethodPrompt");
    }

    @Override
    public DisplayResult showQrCode(QrScreen qrScreen) {
        // Minimal support: display prebuilt QR image if provided
        if (qrScreen != null && qrScreen.getQrImage() != null) {
            return showImage(qrScreen.getQrImage());
        }
        return notImplemented("showQrCode(payload render)");
    }

    @Override
    public DisplayResult updateQrCode(QrUpdate qrUpdate) {
        // Also reached through updateSession whenever a session update carries a QR.
        if (qrUpdate != null && qrUpdate.getQrImage() != null) {
            return showImage(qrUpdate.getQrImage());
        }
        return notImplemented("updateQrCode");
    }

    @Override
    public DisplayResult showWaiting(WaitingScreen waitingScreen) {
        return notImplemented("showWaiting");
    }

    @Override
    public DisplayResult showCustomerAction(CustomerActionScreen screen) {
        return notImplemented("showCustomerAction");
    }

    @Override
    public DisplayResult showStatus(StatusScreen statusScreen) {
        return notImplemented("showStatus");
    }

    @Override
    public DisplayResult showMessage(MessageScreen messageScreen) {
        return notImplemented("showMessage");
    }

    @Override
    public DisplayResult showProgress(PaymentStep step, ProgressScreen progressScreen) {
        // The step change reaches the session listener before any rendering, even when the call
        // then returns a failure.
        if (sessionListener != null && step != null) {
            sessionListener.onStepChanged(step);
        }
        if (progressScreen != null && progressScreen.getMedia() != null) {
            return showImage(progressScreen.getMedia());
        }
        return notImplemented("showProgress:" + step);
    }

    // ----------------------------------------------------------------------------------------
    // Media & raw view
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult showImage(MediaAsset mediaAsset) {
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");
        // A blank check on the trimmed path rejects whitespace-only input, but the untrimmed path
        // is what goes to the driver.
        if (mediaAsset == null || mediaAsset.getPathOrUri() == null || mediaAsset.getPathOrUri().trim().isEmpty()) {
            return DisplayResult.failure(-1, "Media path is empty");
        }

        // The driver returns 0 on success; any other code is returned in the failure.
        int code = driver.showPic(mediaAsset.getPathOrUri());
        if (code == 0) {
            if (displayListener != null) {
                displayListener.onContentShown("image:" + mediaAsset.getPathOrUri());
            }
            return DisplayResult.success();
        }
        return DisplayResult.failure(code, "showImage failed");
    }

    @Override
    public DisplayResult showView(View view) {
        if (!ensureReady()) return DisplayResult.failure(ERR_NOT_READY, "SDK not ready");
        // The view is measured and laid out with EXACTLY specs at the screen size, so its own
        // layout params cannot change the rendered size.
        if (view == null) return DisplayResult.failure(-1, "View is null");

        int[] resolution = driver.getScreenResolution();
        int width = resolution != null && resolution.length > 0 ? resolution[0] : 378;
        int height = resolution != null && resolution.length > 1 ? resolution[1] : 172;

        // Measure + layout to the screen size before rendering
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
        view.layout(0, 0, width, height);

        // Arrays let the anonymous callback write results that this method can read after
        // driver.showView returns.
        final int[] dispatchCode = {0};
        final boolean[] finished = {false};
        driver.showView(view, new SecondaryDisplayDriver.DriverResultCallback() {
            @Override
            public void onSuccess() {
                if (displayListener != null) {
                    displayListener.onContentShown("view");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure reported with code 0 is recorded as -1 so the check below still treats
                // it as a failure; for example, onFailure(0, "busy") gives failure(-1, "showView
                // failed").
                dispatchCode[0] = code != 0 ? code : -1;
                finished[0] = true;
                Log.e(TAG, "showView failed: code=" + code + " message=" + message);
                if (displayListener != null) {
                    displayListener.onError(code, message);
                }
            }
        });

        // Only a failure delivered before driver.showView returns changes the result; a later
        // failure reaches the display listener alone, and this method has already returned
        // success.
        if (finished[0] && dispatchCode[0] != 0) {
            return DisplayResult.failure(dispatchCode[0], "showView failed");
        }
        return DisplayResult.success();
    }

    @Override
    public DisplayResult showBrandingImage(MediaAsset mediaAsset) {
        return showImage(mediaAsset);
    }

    // ----------------------------------------------------------------------------------------
    // Assets
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult preloadAssets(List<MediaAsset> assets) {
        // No-op
        return DisplayResult.success();
    }

    @Override
    public MediaValidationResult validateMedia(MediaAsset mediaAsset) {
        // Only the path is checked; the asset's declared type is passed back without being
        // compared to the file.
        if (mediaAsset == null || mediaAsset.getPathOrUri() == null || mediaAsset.getPathOrUri().trim().isEmpty()) {
            return MediaValidationResult.fail("Empty path/URI");
        }
        return MediaValidationResult.ok(mediaAsset.getType());
    }

    // ----------------------------------------------------------------------------------------
    // Session / bundled updates
    // ----------------------------------------------------------------------------------------

    @Override
    public DisplayResult beginSession(SessionConfig sessionConfig) {
        // A session id is the only required field; a missing one leaves any current session and
        // pending idle untouched.
        if (sessionConfig == null || sessionConfig.getSessionId() == null) {
            return DisplayResult.failure(-1, "sessionId required");
        }
        // Cancelling first stops an idle screen scheduled by the previous endSession from
        // replacing this session's content.
        cancelPendingIdle();
        this.activeSessionId = sessionConfig.getSessionId();
        if (sessionListener != null) {
            sessionListener.onSessionStarted(activeSessionId);
        }
        if (sessionConfig.isKeepAwake()) {
            setKeepAwake(true);
        }
        return DisplayResult.success();
    }

    @Override
    public DisplayResult updateSession(SessionUpdate update) {
        // Only the QR part of an update is acted on; an update without a QR returns success and
        // nothing is drawn.
        if (update != null && update.getQr() != null) {
            return updateQrCode(update.getQr());
        }
        return DisplayResult.success();
    }

    @Override
    public DisplayResult endSession(EndSessionConfig endSessionConfig) {
        // A null config is replaced by a default one, which then decides the idle delay through
        // its getters below.
        EndSessionConfig cfg = endSessionConfig != null ? endSessionConfig : new EndSessionConfig();
        if (cfg.getFinalStatus() != null) {
            showStatus(cfg.getFinalStatus());
        }
        // The id is cleared before notifying, so a listener that checks the state sees no active
        // session.
        String ended = activeSessionId;
        activeSessionId = null;
        if (ended != null && sessionListener != null) {
            sessionListener.onSessionEnded(ended);
        }
        // A null per-call delay falls back to autoReturnToIdleMs; for example, null with the
        // default 3000 posts showIdle for three seconds later, while 0 or a negative value shows
        // idle at once.
        long delay = cfg.getReturnToIdleAfterMs() != null ? cfg.getReturnToIdleAfterMs() : autoReturnToIdleMs;
        // Removing any earlier runnable keeps at most one delayed showIdle pending.
        cancelPendingIdle();
        if (delay <= 0) {
            showIdle();
        } else {
            pendingIdleRunnable = new Runnable() {
                @Override
                public void run() {
                    showIdle();
                }
            };
            mainHandler.postDelayed(pendingIdleRunnable, delay);
        }
        return DisplayResult.success();
    }

    @Override
    public DisplayResult setAutoReturnToIdle(long ms) {
        // Used only by later endSession calls; a return to idle already scheduled keeps its old
        // delay.
        this.autoReturnToIdleMs = ms;
        return DisplayResult.success();
    }

    @Override
    public DisplayResult cancelPendingUpdates() {
        // Only the scheduled return to idle is cancelled here.
        cancelPendingIdle();
        return DisplayResult.success();
    }

    // ----------------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------------

    @Override
    public void setDisplayListener(SecondaryDisplayListener listener) {
        this.displayListener = listener;
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    // ----------------------------------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------------------------------

    private boolean ensureReady() {
        // Logs a warning and returns false while isAvailable is false, which lets each caller
        // return ERR_NOT_READY in one line.
        if (!isAvailable()) {
            Log.w(TAG, "Secondary display SDK not ready");
            return false;
        }
        return true;
    }

    private void cancelPendingIdle() {
        // removeCallbacks drops only this runnable, leaving anything else posted to the main
        // handler in place.
        if (pendingIdleRunnable != null) {
            mainHandler.removeCallbacks(pendingIdleRunnable);
            pendingIdleRunnable = null;
        }
    }

    private DisplayResult notImplemented(String api) {
        // Logs the API name and returns ERR_NOT_IMPLEMENTED with that name in the message, so
        // callers can tell which call produced the failure.
        Log.w(TAG, "Not implemented yet: " + api);
        return DisplayResult.failure(ERR_NOT_IMPLEMENTED, "Stub: " + api + " not implemented yet");
    }
}
