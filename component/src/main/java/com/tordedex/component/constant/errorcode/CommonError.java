package com.tordedex.component.constant.errorcode;

/**
 * @ClassName: CommonError
 * @Description: 通用错误码定义
 */
public class CommonError {
    /**
     * 执行成功
     */
    public static final int SUCCESS = 0;

    /**
     * 服务未连接
     */
    public static final int SERVICE_DISCONNECT = -10001;

    /**
     * 参数非法
     */
    public static final int PARAMETERS_INVALID = -10002;

    /**
     * 功能不支持
     */
    public static final int FEATURE_UNSUPPORTED = -10003;

    /**
     * 版本不匹配
     */
    public static final int VERSION_NOT_MATCH = -10004;

    /**
     * 设备忙
     */
    public static final int DEVICE_BUSY = -10005;

    /**
     * 权限不足
     */
    public static final int FEATURE_NOPERMISSION = -10011;
}
