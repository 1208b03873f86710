package com.tordedex.component.constant.errorcode;

/**
 * @ClassName SecondaryScreenError
 * @Description 副屏错误码定义
 */
public class SecondaryScreenError {

    /**
     * 超时
     */
    public static final int VICE_SCREEN_TIMEOUT = -20001;

    /**
     * 数据非法
     */
    public static final int VICE_SCREEN_INVALID_DATA = -20002;

    /**
     * 解码失败
     */
    public static final int VICE_SCREEN_DECODE_FAILED = -20003;

    /**
     * 未知错误
     */
    public static final int VICE_SCREEN_UNKNOWN = -20004;

    /**
     * 任务被取消
     */
    public static final int VICE_SCREEN_CANCELED = -20005;
}
