/*
 * Fetches the Weex configuration list over the RPC layer and hands the result to a callback set by
 * the caller. requestConfig starts an executor that builds the call through WeexRpcApi. On success
 * it forwards js_list, and on an RPC exception it forwards null.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

import com.weldaro.phone.android.mobilesdk.common_rpc.AbstractRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfig;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfigResponse;
import com.weldaro.phone.android.mobilesdk.common_weex.rpc.api.WeexRpcApi;

import java.util.List;

import retrofit2.Call;

public class WeexConfigRequest {

  public interface RequestCallBack {
    void onResponse(List<WeexConfig> weexConfig);
  }

  private RequestCallBack callback;
  public WeexConfigRequest() {
  }

  public void requestConfig(String riderId ,String lastVersion) {
    // The two arguments travel as objects[0] and objects[1] and reach getWeexConfig in that order.
    new AbstractRpcExcutor(null) {

      @Override
      public void onRpcFinish(Object o, Object[] objects) {
        WeexConfigResponse response = (WeexConfigResponse) o;
        handleResponse(response, objects);
      }

      @Override
      public Call excute(Object... objects) {
        return ApiClient.createApi(WeexRpcApi.class)
                .getWeexConfig((String) objects[0], (String) objects[1]);
      }

      public void handleResponse(WeexConfigResponse response, Object... objects){
        // callback is read when a result arrives, not when the request starts, so setCallBack must
        // have been called by then; otherwise the result is dropped.
        if(callback != null){
          callback.onResponse(response.js_list);
        }
      }

      @Override
      public void onRpcException(int rcpActionId, String code, String resultDesc, Object... orders) {
        if(callback != null){
          callback.onResponse(null);
        }
      }
    }.start(riderId, lastVersion );
  }

  public void setCallBack(RequestCallBack callBack) {
    this.callback = callBack;
  }
}
