package com.weldaro.rider.mvp.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Mvp之Presenter接口
 */

public interface MvpPresenter<V extends MvpView> {
    /**
     * 依附V层
     * @param mvpView
     */
    void onAttach(V mvpView);

    /**
     * 脱离V层
     */
    void onDetach();

    /**
     * 界面返回的回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 界面存储的存档
     * @param bundle
     */
    void onSaveInstanceState(Bundle bundle);

    /**
     * 获取存档恢复
     * @param bundle
     */
    void onRestoreInstanceState(Bundle bundle);

    /**
     * 设置Intent
     * @param intent
     */
    void setIntentData(Intent intent);

    /**
     * Presenter处理intent
     * @param intent
     */
    void onIntentReady(Intent intent);

    /**
     * In BasePresenter this is whatever setIntentData last stored, or null if it was never called.
     */
    Intent getIntentData();

    /**
     * Check this before calling into the view, because onDetach clears it.
     */
    boolean isViewAttached();
}
