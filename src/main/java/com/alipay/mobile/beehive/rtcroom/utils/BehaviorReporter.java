/*
 * Sends room events to the behaviour log as AntEvents under biz type rtc-room. The create, join
 * and error reports go through one private builder that adds the same seven ext params, with only
 * the event id changing. reportQuality builds its own event with nine more fields on top of those
 * seven, sixteen in all.
 */
package com.alipay.mobile.beehive.rtcroom.utils;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;

/**
 * Reports the room's behaviour (create, join, error, call quality) to the behaviour log.
 */
public class BehaviorReporter {
    /**
     * Log tag for failures caught by safeRun.
     */
    private static final String TAG = "BehaviorReporter";

    /**
     * Sent under event id createRoom with the seven common fields.
     */
    public static void reportCreateRoom(String appId, String bizName, String code, String detail, String serviceId,
                                        String serverType, String roomId) {
        report("createRoom", appId, bizName, code, detail, serviceId, serverType, roomId);
    }

    public static void reportJoinRoom(String appId, String bizName, String code, String detail, String serviceId,
                                      String serverType, String roomId) {
        report("joinRoom", appId, bizName, code, detail, serviceId, serverType, roomId);
    }

    public static void reportError(String appId, String bizName, String code, String detail, String serviceId,
                                   String serverType, String roomId) {
        report("error", appId, bizName, code, detail, serviceId, serverType, roomId);
    }

    /**
     * Every metric arrives as a String, so the caller must format numbers such as fps,
     * roomDuration and the stuck counts before passing them in.
     */
    public static void reportQuality(String appId, String bizName, String code, String detail, String serviceId,
                                     String serverType, String firstFrameCost, String resolution,
                                     String videoPushStuckCount, String audioPushStuckCount,
                                     String videoReceiveStuckCount, String audioReceiveStuckCount,
                                     String roomDuration, String fps, String containsVideo, String roomId) {
        // This builds its own event instead of calling report because report cannot take the nine
        // quality fields. A field added to report's common set must also be added here to keep the
        // two events alike.
        new AntEvent.Builder().setEventID("quality").setBizType("rtc-room")
                .addExtParam("appId", appId).addExtParam("bizName", bizName).addExtParam("code", code)
                .addExtParam("detail", detail).addExtParam("serviceId", serviceId).addExtParam("serverType", serverType)
                .addExtParam("firstFrameCost", firstFrameCost).addExtParam("resolution", resolution)
                .addExtParam("videoPushStuckCount", videoPushStuckCount).addExtParam("audioPushStuckCount", audioPushStuckCount)
                .addExtParam("videoReceiveStuckCount", videoReceiveStuckCount)
                .addExtParam("audioReceiveStuckCount", audioReceiveStuckCount).addExtParam("roomDuration", roomDuration)
                .addExtParam("fps", fps).addExtParam("containsVideo", containsVideo).addExtParam("roomId", roomId)
                .build().send();
    }

    /** Runs a report; a failing report is logged and never reaches the room. */
    public static void safeRun(Runnable report) {
        try {
            report.run();
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }

    /**
     * Shared by the create, join and error reports. The seven ext params are added in the same
     * order every time.
     */
    private static void report(String eventId, String appId, String bizName, String code, String detail,
                               String serviceId, String serverType, String roomId) {
        new AntEvent.Builder().setEventID(eventId).setBizType("rtc-room")
                .addExtParam("appId", appId).addExtParam("bizName", bizName).addExtParam("code", code)
                .addExtParam("detail", detail).addExtParam("serviceId", serviceId).addExtParam("serverType", serverType)
                .addExtParam("roomId", roomId).build().send();
    }
}
