package com.tordedex.component_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordedex.component_client.IComponentEngineBinder;
import com.tordedex.component_client.keyboard.IKeyboardBinder;
import com.tordedex.component_client.secondaryScreen.IViceScreenBinder;

/**
 * Stand-in for the device's component service, a system service that this machine lacks. It
 * answers ComponentEngine's bind with its customer screen and its physical keyboard.
 */
public class ComponentService extends Service {

    /** The version name of the service's package, which the host installs with the package. */
    public static final String VERSION_NAME = "1.2.4";

    private final ViceScreen screen = new ViceScreen();
    private final PhysicalKeyboard keyboard = new PhysicalKeyboard();

    private final IComponentEngineBinder.Stub binder = new IComponentEngineBinder.Stub() {
        @Override
        public IViceScreenBinder getViceScreenBinder() {
            return screen;
        }

        @Override
        public IKeyboardBinder getKeyboardBinder() {
            return keyboard;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public ViceScreen getScreen() {
        return screen;
    }

    public PhysicalKeyboard getKeyboard() {
        return keyboard;
    }
}
