package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

/**
 * 统一入口
 */
public interface IScanComponent {

    /**
     * 初始化scan拥有的view
     */
    void initComponent(Context context);

    /**
     * 获取scanview
     */
    View getView();

    /**
     * 获取布局尺寸
     */
    FrameLayout.LayoutParams getLayoutParams();

    /**
     * 设置config
     */
    void setConfig(OmnipotentConfig config);

    /**
     * 获取config
     */
    OmnipotentConfig getConfig();

    /**
     * 设置回调接口
     */
    void setScanCallback(IOmnipotentScanCallback scanCallback);

    /**
     * 设置打点接口
     */
    void setStatisticInterface(StatisticInterface statisticInterface);


    /**
     * 获取当前component名字
     */
    String getComponentName();


    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * pause
     */
    void pause();

    /**
     * resume
     */
    void resume();

}
