package com.tordedex.component.constant.errorcode;

/**
 * @ClassName KeyboardError
 * @Description 键盘错误码定义
 */
public class KeyboardError {

    /**
     * 未知错误
     */
    public static final int KEYBOARD_UNKNOWN = -30001;

    /**
     * 键值未定义
     */
    public static final int KEYCODE_UNDEFINED = -30002;
}
