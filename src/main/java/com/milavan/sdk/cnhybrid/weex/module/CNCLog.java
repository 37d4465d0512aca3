/*
 * Forwards log lines from Weex scripts to CNLog under the fixed tag _weex_, with one
 * script-callable method for each level from verbose to error.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;

public class CNCLog extends BaseWXModule {

    /**
     * Every level method logs under this tag.
     */
    public static final String TAG = "_weex_";

    @JSMethod
    public void verbose(String log){
        try {
            CNLog.v(TAG, log);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void debug(String log){
        try{
            CNLog.d(TAG, log);
        }catch (Exception e){
            handleCommonException(e);
        }

    }

    @JSMethod
    public void info(String log){
        try {
            CNLog.i(TAG, log);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void warn(String log){
        try {
            CNLog.w(TAG, log);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void error(String log){
        try {
            CNLog.e(TAG, log);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * An exception thrown by a level call is logged at error level with its stack trace under the
     * same tag; null is ignored.
     */
    private void handleCommonException(Exception e){
        if(e!=null){
            CNLog.e(TAG,e.getMessage(),e);
        }
    }
}
