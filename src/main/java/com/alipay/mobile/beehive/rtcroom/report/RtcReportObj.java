/*
 * Holds the quality metrics of one playback session, filled in field by field by callers and read
 * by RtcReportStatistics when an event is sent. Each instance gets a random UUID as serviceId when
 * it is constructed. Two helpers derive fields from raw input: recordTimeDetail reformats a
 * semicolon-separated timing string, and recordCpuUsage folds each CPU sample into a running
 * average and a maximum.
 */
package com.alipay.mobile.beehive.rtcroom.report;

import android.text.TextUtils;

import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;

import java.util.UUID;

public class RtcReportObj {

    // startPlay/onePlay
    public String monitorType = "onePlay";
    // Vod/Live/Trial
    public String productType = "vod";

    /**
     * Most string fields start empty rather than null; sourceAppVersion starts null, and serviceId
     * is null only if UUID generation fails.
     */
    public String businessId = "";
    public String sourceAppId = "";
    public String serviceScore = ""; //预留字段
    public String serviceId; //用于一次播放流程内，startPlay与onePlay的匹配（有的退出时不上报onePlay，有的退出时再上报onePlay）
    public String videoVid = "";
    public String status = "success"; // success/fail
    public int statusCode = 0;  // fail的主code
    public int statusCodeMinor = 0;  // fail的次code
    public String sourceAppVersion;
    //播放时长
    public long playDuration = 0;  // 单位毫秒
    public String playerCore = "youku";  //youku/ios/ali
    public String decodeCore = "software"; //software/hardware
    public String playWay = "net";  //net/cache/download
    public String exitWay = "userexit";  // 可不填，异常时填 exception
    public String mediaFormat = ""; // mp4/flv/m3u8
    public String protoFormat = "";  // http/hls等
    public String upsHost = "";
    public String upsUrl = "";
    public String videoCodec = "";    //H264/H265/…
    public String audioCodec = "";    //AVC/…
    public String videoDefinition = ""; //mp4/undefined超清/tvhd超高清/flvhd高清/flv标清/3gphd流畅 …
    public long videoDuration = 0;    // Vod填影片时长，Trial填预期试看时长,单位毫秒
    public double avgVideoBitrate = 0.0;    // 码率，单位kbps
    public double avgVideoFps = 0.0;
    public long firstPlayCost = 0; // 首次加载耗时，单位毫秒
    public long upsCost = 0; // ups耗时，单位毫秒
    public int cdnUrlReqCost = 0;    // Cdn Url计算耗时，优酷内核直接填0
    public int firstBufferingCost = 0;  // 首次buffer耗时，单位毫秒
    public int impairTimes = 0;  // 卡顿（buffer）次数
    public int impairDuration = 0;   // 卡顿总时长，单位毫秒
    public int droppedFrames = 0;  // 丢帧数
    public String firstPlayCostDetails = ""; //首次加载耗时细节
    /**
     * -1 marks that no CPU sample has been recorded yet, and it is what gets reported if none ever
     * is.
     */
    public float cpuAvgUsage = -1;
    public float cpuMaxUsage = -1;
    public String festivalId = "";  //节日相关播放时上报
    public String reportString = "";
    private long playStartTime = 0;

    public RtcReportObj() {
        try {
            // A failure here is only logged, which leaves serviceId null.
            serviceId = UUID.randomUUID().toString();
        } catch (Throwable e) {
            LogUtils.e("VideoStatistics", e);
        }
    }

    /**
     * Turns input like "a=10;b=20" into "a:10;b:20;". Empty segments and segments that do not
     * split into exactly two parts, such as "c", "c=" or "c=1=2", are dropped. Null or empty input
     * leaves the field unchanged, while input with no valid pair sets it to empty.
     */
    public void recordTimeDetail(String timeDetail) {
        if (TextUtils.isEmpty(timeDetail)) {
            return;
        }
        StringBuilder sb = new StringBuilder("");
        String[] times = timeDetail.split(";");
        if (times != null && times.length > 0) {
            for (String time : times) {
                if (TextUtils.isEmpty(time)) {
                    continue;
                }
                String[] kv = time.split("=");
                if (kv != null && kv.length == 2) {
                    sb.append(kv[0] + ":" + kv[1] + ";");
                }
            }
        }
        firstPlayCostDetails = sb.toString();
    }

    public void recordCpuUsage(float cpu) {
        // The first sample seeds the average and is then averaged with itself. Each later sample
        // is halved in with the previous value, so older samples weigh less. Samples 10, 30 and 50
        // give 10, then 20, then 35.
        if (cpuAvgUsage < 0) {
            cpuAvgUsage = cpu;
        }
        cpuAvgUsage = (cpuAvgUsage + cpu) / 2.0f;
        // The first sample of zero or more always replaces the -1 start; later ones replace it
        // only when higher.
        if (cpu > cpuMaxUsage) {
            cpuMaxUsage = cpu;
        }
    }

    /**
     * Used by the debug logs in RtcReportStatistics; includes the private playStartTime, and the
     * text is labelled VideoReportEvent.
     */
    @Override
    public String toString() {
        return "VideoReportEvent{" +
                "monitorType='" + monitorType + '\'' +
                ", productType='" + productType + '\'' +
                ", businessId='" + businessId + '\'' +
                ", sourceAppId='" + sourceAppId + '\'' +
                ", serviceScore='" + serviceScore + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", videoVid='" + videoVid + '\'' +
                ", status='" + status + '\'' +
                ", statusCode=" + statusCode +
                ", statusCodeMinor=" + statusCodeMinor +
                ", playDuration=" + playDuration +
                ", playerCore='" + playerCore + '\'' +
                ", decodeCore='" + decodeCore + '\'' +
                ", playWay='" + playWay + '\'' +
                ", exitWay='" + exitWay + '\'' +
                ", mediaFormat='" + mediaFormat + '\'' +
                ", protoFormat='" + protoFormat + '\'' +
                ", upsHost='" + upsHost + '\'' +
                ", upsUrl='" + upsUrl + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", videoDefinition='" + videoDefinition + '\'' +
                ", videoDuration=" + videoDuration +
                ", avgVideoBitrate=" + avgVideoBitrate +
                ", avgVideoFps=" + avgVideoFps +
                ", firstPlayCost=" + firstPlayCost +
                ", upsCost=" + upsCost +
                ", cdnUrlReqCost=" + cdnUrlReqCost +
                ", firstBufferingCost=" + firstBufferingCost +
                ", impairTimes=" + impairTimes +
                ", impairDuration=" + impairDuration +
                ", droppedFrames=" + droppedFrames +
                ", firstPlayCostDetails='" + firstPlayCostDetails + '\'' +
                ", cpuAvgUsage=" + cpuAvgUsage +
                ", cpuMaxUsage=" + cpuMaxUsage +
                ", festivalId='" + festivalId + '\'' +
                ", reportString='" + reportString + '\'' +
                ", playStartTime=" + playStartTime +
                '}';
    }
}
