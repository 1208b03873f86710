package com.tordedex.component.keyboard;

import com.tordedex.component.constant.KeyboardConstant;

/**
 * @ClassName: InputCallback
 */
public interface InputCallback {

    /**
     * 物理按键事件传出
     *
     * @param keyCode 键值
     * @param action  按键动作
     */
    void onKey(KeyboardConstant.KeyCode keyCode, KeyboardConstant.KeyAction action);
}
