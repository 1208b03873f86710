package com.bellera.app.invokekozen.scanner;

/**
 * Receives scan outcomes: decoded text on success, a readable message on failure.
 */
public interface IScannerResult {

    public void onSuccess(String result);
    public void onFailure(String errorMessage);


}
