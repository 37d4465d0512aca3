/*
 * Base for this package's debug RPC invocation handlers; its canHandle decides whether they
 * intercept a call. Interception needs the dev config h5_force_stable_pkgcore_rpc to be true and
 * the configured gateway URL to be neither the GWURL_ONLINE nor the GWURL_PRE host.
 */
package com.alipay.mobile.nebuladebug.pkgcore;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvoker;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.dev.H5DevConfig;

public class BaseNebulaInvocationHandler extends RpcInvocationHandler {

    public static final String GWURL_PRE = "mobilegwpre.alipay.com";
    public static final String GWURL_ONLINE = "mobilegw.alipay.com";
    public static final String GWURL_STABLE = "http://mobilegw.stable.alipay.net/mgw.htm";


    public BaseNebulaInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker) {
        super(config, clazz, rpcInvoker);
    }

    public BaseNebulaInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker, boolean isBackground) {
        super(config, clazz, rpcInvoker, isBackground);
    }

    public static boolean canHandle(){
        boolean forceToStable = H5DevConfig.getBooleanConfig("h5_force_stable_pkgcore_rpc", false);
        if (!forceToStable){
            return false;
        }
        String GWFURL = ReadSettingServerUrl.getInstance().getGWFURL(LauncherApplicationAgent.getInstance().getApplicationContext());
        // With no configured gateway URL, interception is allowed.
        if (GWFURL==null) return true;
        // contains is a substring test, so any URL that embeds either host, with any scheme or
        // path, disables interception.
        if (GWFURL.contains(GWURL_ONLINE) || GWFURL.contains(GWURL_PRE)){
            return false;
        }
        return true;
    }

}
