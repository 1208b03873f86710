package com.tordedex.component_client;

import com.tordedex.component_client.keyboard.IKeyboardBinder;
import com.tordedex.component_client.secondaryScreen.IViceScreenBinder;

// The component service's entry point: one binder for each component.
interface IComponentEngineBinder {
    IViceScreenBinder getViceScreenBinder();

    IKeyboardBinder getKeyboardBinder();
}
