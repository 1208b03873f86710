package com.bellera.app.invokekozen.swipereader.listeners;

/**
 * Success delivers the payload as a JSON string, while failure and timeout deliver a message.
 */
public interface SwipeResult {

    // Must be called on Success
    void onSuccess(String jsonObj);

    // Must be called on Failure
    void onFailure(String errorMessage);

    // Must be called on TimeOut
    void onTimeOut(String errorMessage);
}
