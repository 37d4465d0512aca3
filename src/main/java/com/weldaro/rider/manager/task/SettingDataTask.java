/*
 * Refreshes all setting data, then decides from the mock-location setting whether the application
 * must check location parameters.
 */
package com.weldaro.rider.manager.task;

import android.text.TextUtils;

import com.milavan.alphaplussdk.AbsTask;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.SettingDataManager;

public class SettingDataTask extends AbsTask {

    public SettingDataTask(String name, boolean isThread) {
        super(name, isThread);
    }

    /**
     * refreshAll runs first so the mock-location value read next is current; checking stays on
     * unless that value equals "1", and a null value also leaves it on.
     */
    @Override
    public void run() {

        // 初始化数据服务
        SettingDataManager.getInstance().refreshAll();

        //设置是否需要进行位置参数检测
        DwdRiderApplication.needCheckLocation = !TextUtils.equals(SettingDataManager.getInstance().getMockLocation(),"1");
    }
}
