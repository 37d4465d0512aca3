/*
 * Turns an RtcReportObj into analytics events sent through AntEvent. The two public entry points
 * set the event's monitorType on the caller's object and pass it to report. report copies the
 * fields into extension parameters of event 10041 and sends it. When statusCode is non-zero,
 * report also sends a shorter event 10081 through reportUnAvailable, which callers may also use
 * directly.
 */
package com.alipay.mobile.beehive.rtcroom.report;

import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RtcReportStatistics {

    public static void reportStartPlay(RtcReportObj event) {
        LogUtils.d("VideoStatistics", "reportStartPlay, event=" + event);
        // Overwrites the caller's monitorType in place, so one object reused for both reports ends
        // up with whichever type was sent last.
        event.monitorType = "startPlay";
        report(event);
    }

    public static void reportOnePlay(RtcReportObj event) {
        LogUtils.d("VideoStatistics", "reportOnePlay, event=" + event);
        event.monitorType = "onePlay";
        report(event);
    }

    /**
     * Event id, biz type and logger level are fixed for every report. Numeric fields are converted
     * with String.valueOf before being added.
     */
    private static void report(RtcReportObj event) {
        //技术质量上报
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("10041").setBizType("middle").setLoggerLevel(2);

        builder.addExtParam("monitor_type", event.monitorType);
        builder.addExtParam("product_type", event.productType);
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("service_score", event.serviceScore);
        builder.addExtParam("service_id", event.serviceId);
        // If encoding throws, for example on a null vid, the error is logged and the video_vid key
        // is left out while the rest is still sent.
        try {
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("VideoStatistics", e);
        } catch (Exception e) {
            LogUtils.e("VideoStatistics", e);
        }
        builder.addExtParam("status", event.status);
        builder.addExtParam("status_code", String.valueOf(event.statusCode));
        builder.addExtParam("status_code_desc", String.valueOf(event.statusCodeMinor));
        builder.addExtParam("desc", "No Error or Error code Unknown!");
        // Milliseconds become seconds as a float string, e.g. a playDuration of 2500 is sent as
        // "2.5".
        builder.addExtParam("play_duration", String.valueOf(event.playDuration / 1000F));
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("decode_core", event.decodeCore);
        builder.addExtParam("play_way", event.playWay);
        builder.addExtParam("exit_way", event.exitWay);
        builder.addExtParam("media_format", event.mediaFormat);
        builder.addExtParam("proto_format", event.protoFormat);
        builder.addExtParam("ups_host", event.upsHost);
        builder.addExtParam("ups_url", event.upsUrl);
        builder.addExtParam("video_codec", event.videoCodec);
        builder.addExtParam("audio_codec", event.audioCodec);
        builder.addExtParam("video_defination", event.videoDefinition);
        // Same conversion as play_duration: a videoDuration of 90000 becomes "90.0".
        builder.addExtParam("video_duration", String.valueOf(event.videoDuration / 1000.0F));
        builder.addExtParam("avg_video_bitrate", String.valueOf(event.avgVideoBitrate));
        builder.addExtParam("avg_video_fps", String.valueOf(event.avgVideoFps));
        builder.addExtParam("first_play_cost", String.valueOf(event.firstPlayCost));
        builder.addExtParam("ups_ost", String.valueOf(event.upsCost));
        builder.addExtParam("cdn_url_req_cost", String.valueOf(event.cdnUrlReqCost));
        builder.addExtParam("first_buffering_cost", String.valueOf(event.firstBufferingCost));
        builder.addExtParam("impair_times", String.valueOf(event.impairTimes));
        builder.addExtParam("impair_duration", String.valueOf(event.impairDuration));
        builder.addExtParam("droped_frames", String.valueOf(event.droppedFrames));
        builder.addExtParam("first_play_cost_details", event.firstPlayCostDetails);
        // Both CPU values are sent as -1.0 when recordCpuUsage was never called.
        builder.addExtParam("cpu_avg_usage", String.valueOf(event.cpuAvgUsage));
        builder.addExtParam("cpu_max_usage", String.valueOf(event.cpuMaxUsage));
        builder.addExtParam("festival_id", event.festivalId);
        // Starts from the raw string, so that if encoding fails the unencoded value is sent
        // instead of the key being dropped.
        String reportString = event.reportString;
        try {
            reportString = URLEncoder.encode(event.reportString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("VideoStatistics", e);
        } catch (Exception e) {
            LogUtils.e("VideoStatistics", e);
        }
        builder.addExtParam("report_string", reportString);

        // The quality event goes out before the failure check, so a session with an error code
        // produces both events.
        builder.build().send();

        // Only statusCode decides this; a "fail" status with code 0 sends no second event.
        if (event.statusCode != 0) {
            reportUnAvailable(event);
        }
    }



    /**
     * Sends the smaller failure event with a fixed biz name, the product type as sub name and
     * statusCode as fail code. It does not check statusCode itself, so a direct call with code 0
     * still sends.
     */
    public static void reportUnAvailable(RtcReportObj event) {
        LogUtils.d("VideoStatistics", "reportUnAvailable, event=" + event);

        //不可用事件接口上报
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("10081").setBizType("middle").setLoggerLevel(2);

        builder.addExtParam("biz_name", "video");
        builder.addExtParam("sub_name", event.productType);
        builder.addExtParam("fail_code", String.valueOf(event.statusCode));
        builder.addExtParam("fail_reason", "");
        try {
            // As in report, an encoding failure drops only video_vid, and the event is still built
            // and sent.
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (Exception e) {
            LogUtils.e("VideoStatistics", e);
        }
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("play_way", event.playWay);

        builder.build().send();
    }
}
