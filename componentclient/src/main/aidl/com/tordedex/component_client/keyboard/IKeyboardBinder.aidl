package com.tordedex.component_client.keyboard;

import com.tordedex.component_client.keyboard.IInputCallbackBinder;

// The physical keyboard.
interface IKeyboardBinder {
    int startPhysicalKeyboard(IInputCallbackBinder callback);

    int stopPhysicalKeyboard();

    int switchKeyButtonVoiceEnable(boolean enable);

    int isKeyButtonVoiceEnable();
}
