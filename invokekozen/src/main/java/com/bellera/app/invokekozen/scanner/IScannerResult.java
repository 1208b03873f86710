/*
 * Passes each scan outcome on: decoded text on success, otherwise an error message.
 */
package com.bellera.app.invokekozen.scanner;

public interface IScannerResult {

    void onSuccess(String result);
    void onFailure(String errorMessage);


}
