package com.tordedex.component_client.secondaryScreen;

// The outcome of one showView.
interface IShowCallbackBinder {
    void onSuccess();

    void onFailure(int errorCode, String msg);
}
