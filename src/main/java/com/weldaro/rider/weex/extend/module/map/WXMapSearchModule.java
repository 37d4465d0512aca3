package com.weldaro.rider.weex.extend.module.map;

import com.weldaro.rider.model.PoiSearchResult;
import com.weldaro.rider.weex.extend.module.DwdWXModule;
import com.weldaro.rider.weex.manager.map.WMapSearchManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXMapSearchModule extends DwdWXModule  {

    /**
     * 地址搜索
     * @param callback
     */
    @JSMethod(uiThread = true)
    public synchronized void searchPoi(final HashMap<String,Object> params, final JSCallback callback){
        // Runs on the UI thread. The callback gets the caller's params map with "result" added, or
        // a fail reply when there is no result.
        if(params == null || callback == null) return;
        try{
            WMapSearchManager.searchPoi(mWXSDKInstance.getContext(), params, new WMapSearchManager.OnSearchPoiListener() {
                @Override
                public void onPoiSearched(PoiSearchResult result, int errorCode) {
                    if(result == null) {
                        onFail(callback);
                        return;
                    }
                    params.put("result", result);
                    onSuccess(params,callback);
                }
            });
        }catch (Exception e){
        }
    }
}
