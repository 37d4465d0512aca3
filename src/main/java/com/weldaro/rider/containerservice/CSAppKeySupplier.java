/*
 * Supplies the app key for the configured SDK environment by reading one index from a
 * BlackBoxes2RD built from the given context. It hands that same instance to callers that need its
 * other security operations.
 */
package com.weldaro.rider.containerservice;

import android.content.Context;

import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.security.AppKeySupplier;

class CSAppKeySupplier implements AppKeySupplier {
    private final SDKEnv sdkEnv;
    private IBlackBoxes blackBoxes;

    CSAppKeySupplier(Context context, SDKEnv sdkEnv){
        this.sdkEnv = sdkEnv;
        // Each supplier builds its own BlackBoxes2RD, which runs SDK initialization again.
        blackBoxes = new BlackBoxes2RD(context);
    }

    @Override
    public String get(){
        // ONLINE, PRE_ONLINE and any other value read index 0; only DAILY reads index 3.
        switch (sdkEnv){
            case ONLINE:
                return getAppKeyByIndex(0);
            case PRE_ONLINE:
                return getAppKeyByIndex(0);
            case DAILY:
                return getAppKeyByIndex(3);
            default:
                return getAppKeyByIndex(0);
        }
    }

    private String getAppKeyByIndex(int index){
        return  blackBoxes.getAppKeyByIndex(index);
    }

    @Override
    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }
}
