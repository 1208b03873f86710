/*
 * Receives print's outcome: onSuccess when the result reports success, otherwise onFailed.
 */
package com.bellera.skin.printer.api;

public interface SkinPrintCallback {
    void onSuccess(SkinPrintResult result);

    void onFailed(SkinPrintResult result);
}
