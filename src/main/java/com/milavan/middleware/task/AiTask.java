/*
 * Initializes the on-device model manager on each run, forcing a full initialization only on the
 * first run after the app version changes. It then plugs that manager into the scan controller as
 * its AI backend.
 */
package com.milavan.middleware.task;

import android.content.Context;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.sdk.ai.alinn.AlinnManager;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiInterface;

public class AiTask extends AbsTask {
    public AiTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void run() {
        boolean shouldForce = false;
        MilavanConfig config = MilavanConfig.getInstance();
        String value_of_version = config.getAppVersion();
        String check_version = ShareStoreHelper.getString(config.getApplication(), "check_version");
        // Example: stored "1.0" and current "1.1" force init and store "1.1"; the next start finds
        // them equal and does not force. A missing stored value also forces.
        if (check_version != null && check_version.equals(value_of_version)) {
            shouldForce = false;
        } else {
            ShareStoreHelper.putString(config.getApplication(), "check_version", value_of_version);
            shouldForce = true;
        }
        AlinnManager.getInstance().init(config.getApplication(), shouldForce);
        // Each callback delegates to the same manager singleton; release ignores its context.
        ScanController.setAiInterface(new AiInterface() {
            @Override
            public void prepare(Context context) {
                AlinnManager.getInstance().prepare(context);
            }

            @Override
            public void release(Context context) {
                AlinnManager.getInstance().release();
            }

            @Override
            public float[] process(byte[] data, int width, int height) {
                return AlinnManager.getInstance().process(data, width, height);
            }
        });
    }
}
