/*
 * Lets LaserView report each key-down it does not consume itself.
 */
package com.milavan.wireless.sdk.laser.view;

import android.view.KeyEvent;

public interface OnKeyDownCallback {

    /**
     * 按下回调函数
     */
    void onKeyDown(KeyEvent event);

}
