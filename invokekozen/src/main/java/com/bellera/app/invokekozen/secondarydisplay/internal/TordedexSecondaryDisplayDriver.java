/*
 * Adapts the ComponentEngine singleton to SecondaryDisplayDriver. initialize starts the engine,
 * and the engine's listener stores the screen manager on success or clears it on any other code;
 * that one field is the readiness state every call checks. Each content call copies the volatile
 * field into a local once, so a clear that happens between the null check and the call cannot
 * cause a null dereference, and it answers SERVICE_DISCONNECT when no screen is held. release
 * clears the field before it de-initialises the shared engine.
 */
package com.bellera.app.invokekozen.secondarydisplay.internal;

import android.content.Context;
import android.view.View;

import com.tordedex.component.constant.errorcode.CommonError;
import com.tordedex.component.secondaryScreen.IResultCallback;
import com.tordedex.component.secondaryScreen.ISecondaryScreen;
import com.tordedex.component_client.ComponentEngine;

/**
 * The driver over the component client's ComponentEngine and its secondary screen manager.
 */
public class TordedexSecondaryDisplayDriver implements SecondaryDisplayDriver {

    private static final String ENGINE_CLASS = "com.tordedex.component_client.ComponentEngine";

    /**
     * Written from the engine listener and read by any caller, hence volatile; null means not
     * ready.
     */
    private volatile ISecondaryScreen screen;

    /** Whether the component client is on the class path; the factory asks before it has a Context. */
    public static boolean isTordedexAvailable() {
        try {
            // Passing false loads the class without initialising it, so the probe runs no engine
            // code.
            Class.forName(ENGINE_CLASS, false, TordedexSecondaryDisplayDriver.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    @Override
    public void initialize(Context context, DriverInitCallback callback) {
        // The engine reports the bind (0) and every later failure, such as -1 on disconnect,
        // through this listener; a failure leaves the driver not ready.
        ComponentEngine.INSTANCE.init(context, (code, message) -> {
            // The manager is fetched again on every success, so a rebind replaces the old manager
            // rather than reusing it.
            screen = code == CommonError.SUCCESS ? ComponentEngine.INSTANCE.getSecondaryScreenManager() : null;
            if (callback != null) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public boolean isReady() {
        return screen != null;
    }

    @Override
    public int[] getScreenResolution() {
        ISecondaryScreen current = screen;
        return current == null ? null : current.getScreenResolution();
    }

    @Override
    public void release() {
        // Clearing first makes calls made during deInit fail with SERVICE_DISCONNECT instead of
        // reaching a screen that is being torn down.
        screen = null;
        ComponentEngine.INSTANCE.deInit();
    }

    @Override
    public int setBrightness(int percent) {
        ISecondaryScreen current = screen;
        return current == null ? CommonError.SERVICE_DISCONNECT : current.setBrightness(percent);
    }

    @Override
    public int setPower(boolean on) {
        ISecondaryScreen current = screen;
        return current == null ? CommonError.SERVICE_DISCONNECT : current.power(on);
    }

    @Override
    public int showPic(String path) {
        ISecondaryScreen current = screen;
        return current == null ? CommonError.SERVICE_DISCONNECT : current.showPic(path);
    }

    @Override
    public void showView(View view, DriverResultCallback callback) {
        ISecondaryScreen current = screen;
        if (current == null) {
            // Reported synchronously here, while a connected screen answers later through
            // IResultCallback, which ComponentClientTest waits for on the main looper.
            callback.onFailure(CommonError.SERVICE_DISCONNECT, "Secondary screen not connected");
            return;
        }
        // The adapter passes the code and description through unchanged, so callers see the
        // screen's own codes, such as -10003 for a view that was never laid out.
        current.show(view, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String desc) {
                callback.onFailure(code, desc);
            }
        });
    }
}
