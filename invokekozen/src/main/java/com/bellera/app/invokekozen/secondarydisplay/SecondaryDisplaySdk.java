package com.bellera.app.invokekozen.secondarydisplay;

import android.content.Context;
import android.view.View;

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

import java.util.Collections;
import java.util.List;

/**
 * Operations exposed by the SDK to drive the secondary customer-facing display.
 */
public interface SecondaryDisplaySdk {

    /**
     * Initialize the SDK.
     *
     * @param context Android context.
     * @param config initialization configuration.
     * @param callback callback that receives the result code and message.
     */
    void initialize(Context context, InitConfig config, InitCallback callback);

    /**
     * @return true if the secondary display is available.
     */
    boolean isAvailable();

    /**
     * @return information about the current display.
     */
    DisplayInfo getDisplayInfo();

    /**
     * Releases any resources held by the SDK.
     */
    void release();

    /** Configure the branding shown while idle. */
    DisplayResult setIdleBranding(IdleBrandingConfig config);

    /** Show the idle screen. */
    DisplayResult showIdle();

    /** Start cycling the given assets on the idle screen. */
    DisplayResult startIdleSlideshow(List<MediaAsset> assets, long intervalMs);

    /** Stop the idle slideshow. */
    DisplayResult stopIdleSlideshow();

    /** Clear the secondary display. */
    DisplayResult clearScreen();

    /**
     * Power the secondary display on or off.
     *
     * @param on true to power on, false to power off.
     */
    DisplayResult setPower(boolean on);

    /**
     * Set the secondary display brightness.
     *
     * @param level brightness level.
     */
    DisplayResult setBrightness(int level);

    /**
     * Keep the secondary display awake.
     *
     * @param keepAwake true to remain on.
     */
    DisplayResult setKeepAwake(boolean keepAwake);

    /**
     * Provide an orientation hint for rendering.
     */
    DisplayResult setOrientationHint(OrientationHint hint);

    /**
     * Show a transaction amount.
     */
    DisplayResult showAmount(AmountScreen screen);

    /**
     * Prompt the customer to pick a payment method.
     */
    DisplayResult showPaymentMethodPrompt(PaymentMethodScreen screen);

    /**
     * Present a QR code for scanning.
     */
    DisplayResult showQrCode(QrScreen screen);

    /**
     * Update the QR code currently shown.
     */
    DisplayResult updateQrCode(QrUpdate update);

    /** Show a "please wait" screen. */
    DisplayResult showWaiting(WaitingScreen screen);

    /** Show an action for the customer to perform. */
    DisplayResult showCustomerAction(CustomerActionScreen screen);

    /** Show a status screen. */
    DisplayResult showStatus(StatusScreen screen);

    /** Show a generic message. */
    DisplayResult showMessage(MessageScreen screen);

    /**
     * Show the progress of a payment step.
     */
    DisplayResult showProgress(PaymentStep step, ProgressScreen screen);

    /** Show a single image from the supplied asset. */
    DisplayResult showImage(MediaAsset asset);

    /**
     * Render an Android {@link View} onto the secondary display.
     */
    DisplayResult showView(View view);

    /** Show a branding image. */
    DisplayResult showBrandingImage(MediaAsset asset);

    /** Preload the given assets. */
    DisplayResult preloadAssets(List<MediaAsset> assets);

    /** Validate an asset without drawing it. */
    MediaValidationResult validateMedia(MediaAsset asset);

    /**
     * Begin a display session.
     */
    DisplayResult beginSession(SessionConfig config);

    /** Update the current session. */
    DisplayResult updateSession(SessionUpdate update);

    /** End a session. */
    DisplayResult endSession(EndSessionConfig config);

    /** Configure the auto-return-to-idle timeout in milliseconds. */
    DisplayResult setAutoReturnToIdle(long timeoutMs);

    /** Cancel pending updates. */
    DisplayResult cancelPendingUpdates();

    /** Register a listener for display events. */
    void setDisplayListener(SecondaryDisplayListener listener);

    /** Register a listener for session events. */
    void setSessionListener(SessionListener listener);

    // ---------------------------------------------------------------------
    // Convenience defaults
    // ---------------------------------------------------------------------

    /** Default values for optional parameters. */
    final class Defaults {
        /**
         * Holds only static helpers, so construction is blocked.
         */
        private Defaults() {}

        /**
         * Returns the shared immutable list from Collections.emptyList. Adding to it throws
         * UnsupportedOperationException, so callers that append must copy it first.
         */
        public static List<MediaAsset> emptyAssets() {
            return Collections.emptyList();
        }
    }
}
