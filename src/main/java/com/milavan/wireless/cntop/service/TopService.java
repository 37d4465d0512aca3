/*
 * Holds the process-wide HttpEngine used by every ApiAction. The engine is configured once from
 * MilavanConfig, with POST as the default method, a base URL picked by environment, and a signer.
 * Signing sorts the request parameters by key and joins each name with its value. That string is
 * handed, together with the app key, to the SecurityGuard signature component. getInstance creates
 * the singleton lazily under double-checked locking, and the constructor runs init at once.
 */
package com.milavan.wireless.cntop.service;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpMethods;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class TopService {

    private static final String CP_API_HTTPS_ONLINE = "https://eco.taobao.com/router/rest";

    private static final String CP_API_HTTPS_PRE_RELEASE = "https://203.0.113.10/top/router/rest";

    private static final String CP_API_HTTPS_DAILY = "http://api-daily.example/router/rest";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TopService instance;

    private HttpEngine _engin;

    private TopService() {
        init();
    }

    public static TopService getInstance() {
        if (instance == null) {
            synchronized (TopService.class) {
                if (instance == null) {
                    instance = new TopService();
                }
            }
        }

        return instance;
    }

    private synchronized void init() {
        MilavanConfig config = MilavanConfig.getInstance();
        // init runs only from the constructor. If MilavanConfig is null at that moment, _engin
        // stays null for the life of the singleton and getHttpEngin returns null.
        if (_engin == null) {
            if (config != null) {
                _engin = new HttpEngine(config.getApplication(), config.getAppKey());
                _engin.httpConfig()
                        .setDefaultHttpMethod(HttpMethods.Post)
                        .setDebugged(config.isDebug())
                        .setBaseUrl(getApiUrl());

                //设置 签名
                _engin.setTopSign(new ITopSign() {
                    @Override
                    public String sign(TreeMap<String, String> params) {
                        // Delegates to sign() on this service, which reads MilavanConfig afresh
                        // for each signed request.
                        return TopService.this.sign(params);
                    }
                });
            }
        }
    }

    public String sign(TreeMap<String, String> params) {
        MilavanConfig config = MilavanConfig.getInstance();
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(config.getApplication());
        ISecureSignatureComponent ssc = sgm.getSecureSignatureComp();
        StringBuffer buff = getBeforeSign(params, new StringBuffer());

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The whole sorted name-value string goes under the INPUT key, the only entry the signer
        // receives.
        paramMap.put("INPUT", buff.toString());
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = config.getAppKey();
        paramContext.paramMap = paramMap;
        paramContext.requestType = 2;
        return ssc.signRequest(paramContext);
    }

    /**
     * 签名前的字符串表示
     */
    public StringBuffer getBeforeSign(TreeMap<String, String> params, StringBuffer buff) {
        if (params == null)
            return null;
        // Copying into a plain TreeMap visits keys in natural ascending order, whatever comparator
        // the caller's map used. For example, {b=2, a=1} appends a1b2. Values go through
        // String.valueOf, so a null value appends the text null.
        Map<String, String> map = new TreeMap<String, String>();
        map.putAll(params);
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            buff.append(name).append(String.valueOf(params.get(name)));
        }
        return buff;
    }



    public HttpEngine getHttpEngin() {
        return _engin;
    }

    /**
     * With no config the online URL is used, and the same happens for any environment other than
     * DAILY or PREPARE.
     */
    private String getApiUrl() {
        MilavanConfig config = MilavanConfig.getInstance();
        if (config == null) {
            return CP_API_HTTPS_ONLINE;
        }

        if (config.getEnv() == MilavanEnv.DAILY) {
            return CP_API_HTTPS_DAILY;
        } else if (config.getEnv() == MilavanEnv.PREPARE) {
            return CP_API_HTTPS_PRE_RELEASE;
        } else {
            return CP_API_HTTPS_ONLINE;
        }
    }


}
