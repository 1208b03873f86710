package com.bellera.app.invokekozen.secondarydisplay;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bellera.app.invokekozen.secondarydisplay.enums.MediaType;
import com.bellera.app.invokekozen.secondarydisplay.listeners.InitCallback;
import com.bellera.app.invokekozen.secondarydisplay.models.DisplayResult;
import com.bellera.app.invokekozen.secondarydisplay.models.InitConfig;
import com.bellera.app.invokekozen.secondarydisplay.models.MediaAsset;

/**
 * High-level wrapper over the library's {@link SecondaryDisplaySdk}.
 *
 * <p>Uses {@link SecondaryDisplaySdkFactory#create()}, which selects the
 * Tordedex driver when available and a no-op driver otherwise.
 *
 * <p>Typical usage:
 * <pre>
 *   SecondaryDisplay display = new SecondaryDisplay();
 *   display.init(this, (code, message) -&gt; {
 *       if (code == 0) {
 *           display.showImage("/sdcard/Pictures/welcome.jpg");
 *       }
 *   });
 *   // ...when done
 *   display.release();
 * </pre>
 */
public class SecondaryDisplay {

    private static final String TAG = "SecondaryDisplay";

    private final SecondaryDisplaySdk sdk;
    /**
     * Written by the init callback and read by the show methods, which may run on different
     * threads; volatile makes the write visible to them.
     */
    private volatile boolean ready;

    public SecondaryDisplay() {
        this.sdk = SecondaryDisplaySdkFactory.create();
    }

    /**
     * Initialize the SDK with default {@link InitConfig}.
     */
    public void init(Context context) {
        init(context, null);
    }

    /**
     * Initialize the SDK with default {@link InitConfig}. The callback
     * receives the result code and message of the initialization; a null
     * context is reported with code -1.
     */
    public void init(Context context, InitCallback callback) {
        if (context == null) {
            Log.e(TAG, "init failed: context is null");
            if (callback != null) {
                callback.onResult(-1, "context is null");
            }
            return;
        }
        // Reset first so that a failing re-init does not leave an earlier success in place.
        this.ready = false;
        // The application context is passed so the SDK cannot keep an Activity reachable.
        sdk.initialize(context.getApplicationContext(), new InitConfig(), (code, message) -> {
            // Ready only when init returned code 0 and the driver also reports the display as
            // available.
            ready = (code == 0) && sdk.isAvailable();
            Log.d(TAG, "init code=" + code + " message=" + message + " ready=" + ready);
            if (callback != null) {
                callback.onResult(code, message);
            }
        });
    }

    /**
     * Display a JPG/JPEG, PNG, or GIF image on the secondary display.
     *
     * @param imagePath device path to the image
     * @return 0 on success, the underlying error code otherwise. Returns
     *         {@code -1} when {@code imagePath} is null/empty, {@code -2}
     *         when the file extension is not a supported image type, or
     *         {@code -10} when the SDK is not ready.
     */
    public int showImage(String imagePath) {
        if (imagePath == null || imagePath.trim().isEmpty()) {
            Log.e(TAG, "showImage failed: path is empty");
            return -1;
        }
        // Rejects only when both are false. An available display is used even if init has not
        // finished or failed.
        if (!ready && !sdk.isAvailable()) {
            Log.e(TAG, "showImage failed: not initialized / not ready");
            return -10;
        }
        // Readiness is checked before the type, so "a.bmp" on an unready SDK returns -10, not -2.
        MediaType mediaType = detectMediaType(imagePath);
        if (mediaType == null) {
            Log.e(TAG, "showImage failed: unsupported type (use jpeg/png/gif): " + imagePath);
            return -2;
        }

        MediaAsset asset = new MediaAsset(imagePath, mediaType);
        DisplayResult result = sdk.showImage(asset);
        if (!result.isSuccess()) {
            Log.e(TAG, "showImage failed: code=" + result.getCode()
                    + " message=" + result.getMessage());
            return result.getCode();
        }
        return 0;
    }

    /**
     * Render an Android {@link View} onto the secondary display.
     *
     * @return 0 on success, {@code -1} when {@code view} is null,
     *         {@code -10} when the SDK is not ready, or the underlying
     *         error code otherwise.
     */
    public int showView(View view) {
        if (view == null) {
            Log.e(TAG, "showView failed: view is null");
            return -1;
        }
        if (!ready && !sdk.isAvailable()) {
            Log.e(TAG, "showView failed: not initialized / not ready");
            return -10;
        }
        DisplayResult result = sdk.showView(view);
        if (!result.isSuccess()) {
            Log.e(TAG, "showView failed: code=" + result.getCode()
                    + " message=" + result.getMessage());
            return result.getCode();
        }
        return 0;
    }

    /**
     * Clear the secondary display.
     *
     * @return 0 on success, {@code -10} when the SDK is not ready, or the
     *         underlying error code otherwise.
     */
    public int clear() {
        if (!ready && !sdk.isAvailable()) {
            Log.e(TAG, "clear failed: not initialized / not ready");
            return -10;
        }
        DisplayResult result = sdk.clearScreen();
        if (!result.isSuccess()) {
            Log.e(TAG, "clear failed: code=" + result.getCode()
                    + " message=" + result.getMessage());
            return result.getCode();
        }
        return 0;
    }

    /**
     * Release SDK resources and mark the display as not ready.
     */
    public void release() {
        // Cleared before releasing, so afterwards isReady depends only on sdk.isAvailable.
        this.ready = false;
        sdk.release();
    }

    /**
     * @return true when initialization succeeded or the SDK reports the
     *         display as available, false otherwise.
     */
    public boolean isReady() {
        // Same rule as the guard in the show methods, so true means they will not return -10.
        return ready || sdk.isAvailable();
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private static MediaType detectMediaType(String path) {
        // Only the last path segment is inspected, so a dot in a directory name is not taken as an
        // extension. Example: "/data/v1.2/Logo.PNG" gives "logo.png", which maps to PNG.
        // "/a.b/file" has no dot in its file name and yields null. "pic." has an empty extension
        // and also yields null.
        String lower = path.toLowerCase();
        int slash = Math.max(lower.lastIndexOf('/'), lower.lastIndexOf('\\'));
        String fileName = (slash >= 0) ? lower.substring(slash + 1) : lower;
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        switch (fileName.substring(dot + 1)) {
            case "jpg":
            case "jpeg":
                return MediaType.JPEG;
            case "png":
                return MediaType.PNG;
            case "gif":
                return MediaType.GIF;
            default:
                return null;
        }
    }
}
