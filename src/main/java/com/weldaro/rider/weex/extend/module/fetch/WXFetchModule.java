package com.weldaro.rider.weex.extend.module.fetch;

import com.weldaro.rider.weex.extend.module.DwdWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class WXFetchModule extends DwdWXModule {

    /**
     * Flash 请求的加密方式
     * @param config
     *   {
     *     gateway:'flash',     flash 类型请求
     *     servicesName:'',     接口名字,也是接口
     *     servicesPath:'',     服务路由,接口版本等等
     *     needParams:'',       参数必传1或其他
     *   }
     * @param params
     * @param jsCallback 回调函数
     */
    @JSMethod(uiThread = false)
    public void encrypt(Map<String, Object> config, Map<String, Object> params, JSCallback jsCallback){

        // A null or empty config fails before any work; params may be null. The result may be null
        // when servicesName is empty on the getData path.
        if (config == null || config.size() == 0) {
            onFail(jsCallback);
            return;
        }
        onSuccess(WXEncryptUtils.getEncryptData(config,params,false),jsCallback);
    }
}
