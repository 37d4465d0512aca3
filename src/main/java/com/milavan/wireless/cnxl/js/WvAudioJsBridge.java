package com.milavan.wireless.cnxl.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cnxl.CnxlManager;
import com.milavan.wireless.cnxl.audio.AudioManager;

/**
 * The WindVane plugin "CNXLWindvanePlugin" of the voice feature: pages start and stop a recording
 * (uploaded, and turned into text when asked), fetch the speech-to-text parameters and the host
 * app's extra data.
 */
public class WvAudioJsBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject args = params == null || params.trim().isEmpty() ? new JSONObject() : JSON.parseObject(params);
        if ("startRecord".equals(action)) {
            AudioManager.getInstance(mContext).startRecord(args.getIntValue("maxDuration"),
                    args.getBooleanValue("translateToText"), args.getString("sceneCode"), callback);
        } else if ("stopRecord".equals(action)) {
            AudioManager.getInstance(mContext).stopRecord(args.getBooleanValue("translateToText"),
                    args.getString("sceneCode"), callback);
        } else if ("getRecordTrasformTextParam".equals(action)) {
            AudioManager.getInstance(mContext).getRecordTrasformTextParam(args, callback);
        } else if ("getExtraData".equals(action)) {
            CnxlManager.getInstance().getExtraData(callback);
        } else {
            return false;
        }
        return true;
    }
}
