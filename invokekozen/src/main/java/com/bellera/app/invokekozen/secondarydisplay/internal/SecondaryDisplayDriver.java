/*
 * Implemented by a no-op driver that fails every call with -1 and by a driver over the component
 * client's screen. initialize and showView answer through callbacks rather than a return code, and
 * isReady says whether the content calls can reach a screen.
 */
package com.bellera.app.invokekozen.secondarydisplay.internal;

import android.content.Context;
import android.view.View;

/**
 * The hardware behind SecondaryDisplaySdkImpl. The int calls answer 0 for success, else a code.
 */
public interface SecondaryDisplayDriver {

    interface DriverInitCallback {
        void onResult(int code, String message);
    }

    interface DriverResultCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }

    void initialize(Context context, DriverInitCallback callback);

    boolean isReady();

    /** Width and height in pixels, or null when unknown. */
    int[] getScreenResolution();

    void release();

    int setBrightness(int percent);

    int setPower(boolean on);

    int showPic(String path);

    void showView(View view, DriverResultCallback callback);
}
