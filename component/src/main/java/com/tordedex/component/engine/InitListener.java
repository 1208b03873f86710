package com.tordedex.component.engine;

/**
 * @ClassName InitListener
 * @Description 初始化监听器
 */
public interface InitListener {
    /**
     * Reports the outcome of IComponentEngine.init as a numeric code and a text description.
     */
    void onResult(int code,String desc);
}
