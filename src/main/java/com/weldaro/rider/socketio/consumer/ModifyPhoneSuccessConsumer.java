/*
 * consume does nothing with the message, and the ack carries null data. The private logout routine
 * stops audio, hides popups, broadcasts a stop action, clears the login flag and stops the
 * location service.
 */
package com.weldaro.rider.socketio.consumer;

import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.socketio.model.Message;

/**
 * 用户修改手机号成功
 */
public class ModifyPhoneSuccessConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {
    }

    /**
     * 进行主动退出操作
     */
    private void logout() {
        NotifyManager.getInstance().stopAudio();

        WeexNavBar.hidePopupWindowtotal();
        // 退出的时候停止service
        Intent stopIntent = new Intent();
        stopIntent.setAction("com.weldaro.rider.stop.laucher.action");
        DwdRiderApplication.getInstance().sendBroadcast(stopIntent);
        // Other handlers read this flag; the forbidden-notice consumer, for example, skips its
        // work once the flag is false.
        ShareStoreHelper.putBoolean(DwdRiderApplication.getInstance(), "ALREADY_LOGIN", false);
        DwdRiderApplication.getInstance().stopService(new Intent(DwdRiderApplication.getInstance(), LocationService.class));
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
