package com.tordedex.component.keyboard;

/**
 * @ClassName: IKeyboard
 */
public interface IKeyboard {

    /**
     * 启动物理键盘扫描
     *
     * @param cb callback, @InputCallback
     * @return int 执行结果，@CommonError
     */
    int startPhysicalKeyboard(InputCallback cb);


    /**
     * 停止物理键盘扫描
     *
     * @return int 执行结果，@CommonError
     */
    int stopPhysicalKeyboard();

    /**
     * 键盘声音控制开关
     *
     * @param enable enable
     * @return int 执行结果，@CommonError
     */
    int switchKeyButtonVoiceEnable(boolean enable);

    /**
     * 键盘声音是否可用
     *
     * @return 1：开启；0：关闭；<0：失败
     */
    int isKeyButtonVoiceEnable();
}
