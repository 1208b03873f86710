package com.tordedex.component.secondaryScreen;

/**
 * @ClassName: IResultCallback
 */
public interface IResultCallback {

    /**
     * 任务执行成功的回调
     */
    void onSuccess();

    /**
     * 任务执行失败的回调
     *
     * @param code 错误码
     * @param desc desc
     */
    void onFailure(int code, String desc);
}
