package com.tordedex.component_service;

import android.os.RemoteException;

import com.tordedex.component.constant.KeyboardConstant;
import com.tordedex.component.constant.errorcode.CommonError;
import com.tordedex.component_client.keyboard.IInputCallbackBinder;
import com.tordedex.component_client.keyboard.IKeyboardBinder;

/**
 * Stand-in for the device's physical keyboard: it sends each key press to the callback of a
 * running keyboard scan, and keeps the key-voice switch.
 */
public class PhysicalKeyboard extends IKeyboardBinder.Stub {

    private volatile IInputCallbackBinder callback;
    private volatile boolean voiceEnabled = true;

    @Override
    public int startPhysicalKeyboard(IInputCallbackBinder callback) {
        this.callback = callback;
        return CommonError.SUCCESS;
    }

    @Override
    public int stopPhysicalKeyboard() {
        callback = null;
        return CommonError.SUCCESS;
    }

    @Override
    public int switchKeyButtonVoiceEnable(boolean enable) {
        voiceEnabled = enable;
        return CommonError.SUCCESS;
    }

    @Override
    public int isKeyButtonVoiceEnable() {
        return voiceEnabled ? 1 : 0;
    }

    /**
     * A key pressed and released on the device: a host's or a test's call. Sends nothing while no
     * scan runs.
     */
    public void press(int keyCode) throws RemoteException {
        IInputCallbackBinder current = callback;
        if (current != null) {
            current.onKey(keyCode, KeyboardConstant.KeyAction.ACTION_DOWN.getAction());
            current.onKey(keyCode, KeyboardConstant.KeyAction.ACTION_UP.getAction());
        }
    }
}
