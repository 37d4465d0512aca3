package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.HxResultUtil;

/** Base of hybrid classes that answer in the hybridx result envelope. */
public class CustomApi implements IHybrid {

    /** The call's params as JSON; empty when there are none or they are no JSON object. */
    public JSONObject _getParams(ICNHbridContext context) {
        JSONObject params = null;
        if (context != null) {
            try {
                params = JSON.parseObject(context.getParams());
            } catch (Exception e) {
                params = null;
            }
        }
        return params == null ? new JSONObject() : params;
    }

    public void _success(ICNHbridContext context, JSONObject data) {
        if (context != null) {
            context.onSuccessHx(HxResultUtil.formatSuccess(data == null ? new JSONObject() : data));
        }
    }

    public void _failure(ICNHbridContext context, String errorCode, String errorMsg) {
        if (context != null) {
            context.onFailHx(HxResultUtil.formatFailure(errorCode, errorMsg, null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
