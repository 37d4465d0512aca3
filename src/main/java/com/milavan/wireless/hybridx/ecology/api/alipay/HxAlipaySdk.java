/*
 * Singleton facade over the host's alipay provider. ARouter injection fills two candidates, one at
 * the default path and one at the host's extension path, and getAlipayService prefers the
 * extension. auth first checks for a provider, which re-injects once if none is found and throws
 * HeApiException if there is still none; otherwise it forwards the arguments unchanged.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards alipay calls to the IAlipayService provider.
 */
public class HxAlipaySdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_ALIPAY_SERVICE)
    IAlipayService iAlipayService;

    /**
     * Filled only when the host registered a provider at the extension path, and then it wins over
     * the default one.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_ALIPAY_SERVICE)
    IAlipayService iAlipayServiceExtend;

    /**
     * The holder defers construction, and with it the ARouter injection in the base constructor,
     * until the first getInstance call.
     */
    private static class InstanceHolder {
        static HxAlipaySdk INSTANCE = new HxAlipaySdk();
    }

    public static HxAlipaySdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxAlipaySdk() {
    }

    public IAlipayService getAlipayService() {
        return iAlipayServiceExtend == null ? iAlipayService : iAlipayServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getAlipayService();
    }

    @Override
    public String getServiceName() {
        return IAlipayService.class.getSimpleName();
    }

    public void auth(Activity activity, JSONObject params, CallBack<String> callBack) throws HeApiException {
        // checkService either returns true or throws, so this branch never skips silently.
        if (checkService("auth")) {
            getAlipayService().auth(activity, params, callBack);
        }
    }
}
