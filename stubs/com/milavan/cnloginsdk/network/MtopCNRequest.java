// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.MtopCNRequest): the account server calls. No account server here: each call
// answers failure through its callback; nothing is invented.
package com.milavan.cnloginsdk.network;

import android.content.Context;

import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.utils.AvatarParam;

public class MtopCNRequest {
    public static final int NO_SERVER = -1;

    public static void getStsToken(Context context, String sid, String appKey, String fileName,
                                   CNCommonCallBack<CnStsTokenConstant> callBack) {
        if (callBack != null) callBack.onFailure(NO_SERVER, "no account server");
    }

    public static void updateAvatar(AvatarParam avatarParam, String sid, String appKey, String avatarUrl,
                                    CNCommonCallBack<Boolean> callBack) {
        if (callBack != null) callBack.onFailure(NO_SERVER, "no account server");
    }
}
