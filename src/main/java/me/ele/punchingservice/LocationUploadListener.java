/*
 * Callbacks reporting which locations uploaded successfully and which failed.
 */
package me.ele.punchingservice;

import me.ele.punchingservice.bean.MapLocation;

/**
 * @description: 位置信息上传监听器
 */
public interface LocationUploadListener {

    void onSuccess(MapLocation... location);

    void onFail(MapLocation... location);
}
