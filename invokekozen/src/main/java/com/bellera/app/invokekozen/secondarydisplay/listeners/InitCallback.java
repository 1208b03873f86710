/*
 * Receives one initialization result as an integer code and a message.
 */
package com.bellera.app.invokekozen.secondarydisplay.listeners;

public interface InitCallback {
    void onResult(int code, String message);
}
