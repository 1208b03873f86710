/*
 * Implements the IKeyboard client API by forwarding each call to the keyboard binder held in
 * iBinder. Every public method first checks version compatibility and binder status through Utils.
 * On failure it returns CommonError.VERSION_NOT_MATCH or SERVICE_DISCONNECT before touching the
 * binder. Any exception from the remote call is mapped to KeyboardError.KEYBOARD_UNKNOWN;
 * otherwise the binder's int is returned unchanged. For the physical keyboard, a binder callback
 * stub converts raw key codes and actions to KeyboardConstant enums and passes them to the
 * caller's InputCallback through mainThread.
 */
package com.tordedex.component_client.keyboard

import android.util.Log
import com.tordedex.component.constant.KeyboardConstant
import com.tordedex.component.constant.errorcode.CommonError
import com.tordedex.component.constant.errorcode.KeyboardError
import com.tordedex.component.keyboard.IKeyboard
import com.tordedex.component.keyboard.InputCallback
import com.tordedex.component_client.Utils
import com.tordedex.component_client.mainThread

class KeyboardManager(private val iBinder: IKeyboardBinder) : IKeyboard {
    companion object {
        private const val TAG = "KeyboardManager"
    }

    override fun startPhysicalKeyboard(callback: InputCallback): Int {
        if (!Utils.isVersionCompatible()) {
            return CommonError.VERSION_NOT_MATCH
        }
        if (!Utils.verifyBinderStatus()) {
            return CommonError.SERVICE_DISCONNECT
        }
        try {
            // Each start call creates a new anonymous stub and passes it to the service, which
            // calls onKey for each key event.
            return iBinder.startPhysicalKeyboard(object : IInputCallbackBinder.Stub() {
                override fun onKey(keyCode: Int, action: Int) {
                    val keyCodeEnum = codeFromInt(keyCode)
                    val keyActionEnum = actionFromInt(action)
                    Log.e(TAG, "[SDK]startPhysicalKeyboard keyCodeEnum: $keyCodeEnum, keyActionEnum: $keyActionEnum")
                    // Events whose key code matches no KeyCode are dropped, while an unrecognised
                    // action is still delivered as null. Delivery is wrapped in mainThread rather
                    // than run directly on the incoming binder thread.
                    keyCodeEnum?.let {
                        mainThread {
                            callback.onKey(it, keyActionEnum)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]startPhysicalKeyboard error, errorMessage: ${e.message}")
            return KeyboardError.KEYBOARD_UNKNOWN
        }
    }

    override fun stopPhysicalKeyboard(): Int {
        if (!Utils.isVersionCompatible()) {
            return CommonError.VERSION_NOT_MATCH
        }
        if (!Utils.verifyBinderStatus()) {
            return CommonError.SERVICE_DISCONNECT
        }
        try {
            return iBinder.stopPhysicalKeyboard()
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]stopPhysicalKeyboard error, errorMessage: ${e.message}")
            return KeyboardError.KEYBOARD_UNKNOWN
        }
    }

    override fun switchKeyButtonVoiceEnable(enable: Boolean): Int {
        if (!Utils.isVersionCompatible()) {
            return CommonError.VERSION_NOT_MATCH
        }
        if (!Utils.verifyBinderStatus()) {
            return CommonError.SERVICE_DISCONNECT
        }
        try {
            return iBinder.switchKeyButtonVoiceEnable(enable)
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]switchKeyButtonVoiceEnable error, errorMessage: ${e.message}")
            return KeyboardError.KEYBOARD_UNKNOWN
        }
    }

    override fun isKeyButtonVoiceEnable(): Int {
        if (!Utils.isVersionCompatible()) {
            return CommonError.VERSION_NOT_MATCH
        }
        if (!Utils.verifyBinderStatus()) {
            return CommonError.SERVICE_DISCONNECT
        }
        try {
            return iBinder.isKeyButtonVoiceEnable()
        } catch (e: Exception) {
            Log.e(TAG, "[SDK]isKeyButtonVoiceEnable error, errorMessage: ${e.message}")
            return KeyboardError.KEYBOARD_UNKNOWN
        }
    }

    /**
     * Linear search that returns the first KeyCode whose value equals the int, or null when none
     * matches. For example, an unknown code yields null, and onKey then skips the event.
     */
    private fun codeFromInt(value: Int): KeyboardConstant.KeyCode? {
        for (typ in KeyboardConstant.KeyCode.values()) {
            if (typ.value == value) {
                return typ
            }
        }
        return null
    }

    /**
     * Same search over KeyAction, comparing its action field; null means the action is
     * unrecognised.
     */
    private fun actionFromInt(value: Int): KeyboardConstant.KeyAction? {
        for (typ in KeyboardConstant.KeyAction.values()) {
            if (typ.action == value) {
                return typ
            }
        }
        return null
    }
}
