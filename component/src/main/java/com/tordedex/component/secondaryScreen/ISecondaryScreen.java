package com.tordedex.component.secondaryScreen;

import android.view.View;

import java.util.ArrayList;

/**
 * @ClassName: ISecondaryScreen
 */
public interface ISecondaryScreen {

    /**
     * 展示本地图片数据
     *
     * @param path path
     */
    int showPic(String path);

    /**
     * @param pathList 文件路径列表
     */
    int showPic(ArrayList<String> pathList, int duration);

    /**
     * 播放视频
     *
     * @return 成功返回SUCCESS，失败返回错误码
     */
    int showVideo(String path);

    /**
     * 副屏电源开关
     *
     * @param powerOn true 开机；false 关机
     */
    int power(boolean powerOn);

    /**
     * 设置屏幕亮度值,该值为最大亮度值的百分比
     *
     * @param percent 0-100
     */
    int setBrightness(int percent);

    /**
     * 设置开机视频
     *
     * @param logoPath 视频路径
     */
    int setBootLogo(String logoPath);

    /**
     * 获取副屏分辨率,失败返回null
     */
    int[] getScreenResolution();

    /**
     * Unlike the methods above, this returns nothing. The result comes only through
     * resultCallback: onSuccess, or onFailure with an error code and a description.
     */
    void show(View view, IResultCallback resultCallback);

    /**
     * @param data           PicData
     * @param resultCallback IResultCallback
     */
    void show(View view, ArrayList<PicData> data, IResultCallback resultCallback);
}
