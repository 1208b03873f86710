/*
 * Defines the physical keyboard's key and action enums; InputCallback.onKey receives one KeyCode
 * and one KeyAction for each key event. Each constant carries a fixed int that its getter returns.
 */
package com.tordedex.component.constant;

/**
 * @ClassName: KeyboardConstant
 * @Description: 物理键盘按键值与按键动作定义
 */
public class KeyboardConstant {


    /**
     * Every value here is distinct, so a raw int can be matched to exactly one constant by
     * comparing getValue; no reverse lookup is defined in this enum.
     */
    public enum KeyCode {
        BUTTON_ESC(0x1B),
        BUTTON_BACKSPACE(0x08),
        BUTTON_ENTER(0x0D),
        BUTTON_0(0x30),
        BUTTON_1(0x31),
        BUTTON_2(0x32),
        BUTTON_3(0x33),
        BUTTON_4(0x34),
        BUTTON_5(0x35),
        BUTTON_6(0x36),
        BUTTON_7(0x37),
        BUTTON_8(0x38),
        BUTTON_9(0x39),
        BUTTON_ASTERISK(0x2A),
        BUTTON_POUND(0x23),
        BUTTON_PLUS(0x2B),
        BUTTON_MINUS(0x2D),
        BUTTON_DIVIDE(0x2F),
        BUTTON_PAGEUP(0x21),
        BUTTON_PAGEDOWN(0x22),
        BUTTON_FN(0xE0),
        BUTTON_DOT(0x2E),
        BUTTON_HORN(0x98),
        BUTTON_USER_DEFINED(0x99);

        KeyCode(int value) {
            this.value = value;
        }

        private final int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * getAction returns 0 for ACTION_DOWN and 1 for ACTION_UP.
     */
    public enum KeyAction {
        ACTION_DOWN(0),
        ACTION_UP(1);

        KeyAction(int action) {
            this.action = action;
        }

        private final int action;

        public int getAction() {
            return action;
        }
    }
}
