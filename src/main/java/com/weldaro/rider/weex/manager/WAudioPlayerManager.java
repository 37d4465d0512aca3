/*
 * Reads an integer "type" from a page-supplied option map and, only when it is 1, asks
 * NotifyManager to start the grab-order audio; a null map or any other type does nothing.
 */
package com.weldaro.rider.weex.manager;

import android.content.Context;

import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.weex.utils.WeexHelper;

import java.util.HashMap;

/**
 * 原生音频播放
 */
public class WAudioPlayerManager {
    public static void playAudio(Context context, HashMap<String, Object> option){
        if(null==option){
            return;
        }
        int type=WeexHelper.get(option,"type",Integer.class);
        //0：音频播放功能配置
        if(type==0){
            return;
        }
        //1：抢单播放音
        if(type==1){
            NotifyManager.getInstance().startAudio(context, 10,1);
        }
    }
}
