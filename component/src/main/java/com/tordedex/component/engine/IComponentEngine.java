package com.tordedex.component.engine;

import android.content.Context;

import com.tordedex.component.keyboard.IKeyboard;
import com.tordedex.component.secondaryScreen.ISecondaryScreen;

/**
 * @ClassName: IComponentEngine
 * @Description: 组件引擎，提供副屏与键盘管理对象
 */
public interface IComponentEngine {

    /**
     * 初始化组件引擎
     */
    void init(Context context, InitListener listener);

    /**
     * 反初始化
     */
    void deInit();

    /**
     * 获取副屏管理对象
     *
     * @return ISecondaryScreen
     */
    ISecondaryScreen getSecondaryScreenManager();

    /**
     * 获取键盘对象
     * @return IKeyboard
     */
    IKeyboard getKeyboardManager();

}
