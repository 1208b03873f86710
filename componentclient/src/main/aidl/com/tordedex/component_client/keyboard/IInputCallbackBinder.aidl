package com.tordedex.component_client.keyboard;

// One key event, with KeyboardConstant's key code and action values.
interface IInputCallbackBinder {
    void onKey(int keyCode, int action);
}
