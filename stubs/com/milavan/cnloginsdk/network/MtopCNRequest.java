// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.MtopCNRequest): the account server calls. Each call goes through
// the gateway (mtop) stand-in with the caller's values as its data, and answers from the gateway's response: the response's "data"
// as the result when the api succeeded, else the response code and message as a failure.
package com.milavan.cnloginsdk.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.utils.AvatarParam;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopCNRequest {
    public static final String API_STS_TOKEN = "mtop.milavan.cnloginsdk.getststoken";
    public static final String API_UPDATE_AVATAR = "mtop.milavan.cnloginsdk.updateavatar";

    public static void getStsToken(Context context, String sid, String appKey, String fileName,
                                   CNCommonCallBack<CnStsTokenConstant> callBack) {
        JSONObject data = new JSONObject();
        data.put("sid", sid);
        data.put("appKey", appKey);
        data.put("fileName", fileName);
        request(context, API_STS_TOKEN, data, CnStsTokenConstant.class, callBack);
    }

    public static void updateAvatar(AvatarParam avatarParam, String sid, String appKey, String avatarUrl,
                                    CNCommonCallBack<Boolean> callBack) {
        JSONObject data = new JSONObject();
        data.put("sid", sid);
        data.put("appKey", appKey);
        data.put("avatarUrl", avatarUrl);
        request(avatarParam.getActivity(), API_UPDATE_AVATAR, data, Boolean.class, callBack);
    }

    private static <T> void request(Context context, String api, JSONObject data, final Class<T> type,
                                    final CNCommonCallBack<T> callBack) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedSession(true);
        request.setData(data.toJSONString());
        Mtop.instance(context).build(request, null).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                if (callBack == null) return;
                MtopResponse response = event.getMtopResponse();
                if (!response.isApiSuccess()) {
                    callBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    return;
                }
                byte[] body = response.getBytedata();
                JSONObject json = body == null ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                callBack.onSuccess(json == null ? null : json.getObject("data", type));
            }
        }).asyncRequest();
    }
}
