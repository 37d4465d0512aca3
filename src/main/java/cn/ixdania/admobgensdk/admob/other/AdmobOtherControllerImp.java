/*
 * Starts data collection with the SDK context and queues one background task on the shared thread
 * pool. It does nothing when the SDK context is null.
 */
package cn.ixdania.admobgensdk.admob.other;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenAdmobAdOtherController;

import com.ciba.http.manager.AsyncThreadPoolManager;
import com.data.collection.DataCollectManager;

public class AdmobOtherControllerImp implements IADMobGenAdmobAdOtherController {

    @Override
    public void init() {
        // Any exception from the initialisation or from submitting the task is printed and
        // swallowed, so init never throws.
        try {
            if (ADMobGenSDK.instance().getAdMobSdkContext() != null) {
                DataCollectManager.getInstance().init(ADMobGenSDK.instance().getAdMobSdkContext());
                AsyncThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a pool thread. Exceptions thrown here are not caught by the
                        // surrounding try block.
                        com.ciba.a.e.a.a().e();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
