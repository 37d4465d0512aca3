/*
 * Accumulates one batch of frames for one activity in four buckets (healthy, weak, strong, frozen)
 * and turns them into a flat map of strings for reporting. appendFrameInfo adds a frame's jank,
 * per-stage durations in milliseconds, a cause label and a scroll tally to the chosen bucket.
 * composeReportData then writes each bucket through putFrameData, which also computes that
 * bucket's TOTAL_FRAME_DURATION, the value the overall total and the scroll test read.
 */
package com.milavan.wireless.divine.jank;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.FrameMetrics;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
final class SkateJankMetrics {
    private final String activityName;
    /**
     * Milliseconds per frame, used to turn jank back into whole periods.
     */
    private final long mVsyncPeriod;

    SkateJankMetrics(String activityName, long vsyncPeriod) {
        this.mVsyncPeriod = vsyncPeriod;
        this.activityName = activityName;
    }

    //健康帧
    private final FrameBean healthFrameBean = new FrameBean();

    private final FrameBean weakJankFrameBean = new FrameBean();

    private final FrameBean strongJankFrameBean = new FrameBean();

    //700ms以上
    private final FrameBean frozenJankFrameBean = new FrameBean();

    /**
     * Padded time and count of frames whose vsync Skate matched to a scroll event; compared with
     * the totals to flag a scrolling scene.
     */
    private long scrollFrameDuration = 0;
    private long scrollFrameCount = 0;

    /**
     * Adds one classified frame to its bucket; jank is in milliseconds and already a multiple of
     * the period.
     */
    void appendFrameInfo(SkateFrame skateFrame, long jank, FrameMetrics frameMetrics) {
        FrameBean tempFrame;
        switch (skateFrame) {
            case WEAK:
                tempFrame = weakJankFrameBean;
                break;
            case STRONG:
                tempFrame = strongJankFrameBean;
                break;
            case FROZEN:
                tempFrame = frozenJankFrameBean;
                break;
            default:
                tempFrame = healthFrameBean;
                break;
        }
        tempFrame.FRAME_COUNT += 1;
        tempFrame.TOTAL_JANK_DURATION += jank;
        // Each stage is converted to whole milliseconds on its own, so short stages can add zero
        // and the stage sums can fall short of the frame time.
        tempFrame.TOTAL_ANIMATION_DURATION += frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_DRAW_DURATION += frameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_COMMAND_ISSUE_DURATION += frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_INPUT_HANDLING_DURATION += frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_LAYOUT_MEASURE_DURATION += frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_SWAP_BUFFERS_DURATION += frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_SYNC_DURATION += frameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / SkateJankCalculator.NANOS_PER_MS;
        tempFrame.TOTAL_UNKNOWN_DELAY_DURATION += frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / SkateJankCalculator.NANOS_PER_MS;

        // Counts frames per cause label; the same label seen again increments its existing entry.
        String tempReason = MainCauseAnalysis.reasonTranslate(MainCauseAnalysis.relatedMainCauses(frameMetrics));
        Integer reasonCount = tempFrame.reason.getOrDefault(tempReason, 0);
        reasonCount = reasonCount + 1;
        tempFrame.reason.put(tempReason, reasonCount);

        long vsync = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP);
        boolean hitScrollEvent = Skate.getInstance().isHitScrollEvent(vsync);
        if (hitScrollEvent) {
            // Pads each scroll frame to its lost periods plus one normal period, matching
            // TOTAL_FRAME_DURATION: jank 48 at 16 ms adds ceil(3.0) × 16 + 16 = 64.
            this.scrollFrameDuration += ((int) Math.ceil(jank * 1D / (mVsyncPeriod * 1D)) * mVsyncPeriod + mVsyncPeriod);
            this.scrollFrameCount += 1;
        }
    }

    Map<String, Object> composeReportData() {
        Map<String, Object> reportData = new HashMap<>(54);

        // putFrameData must run for all four buckets before the totals below, since it is what
        // fills TOTAL_FRAME_DURATION.
        putFrameData(reportData, SkateFrame.HEALTH, healthFrameBean);

        putFrameData(reportData, SkateFrame.WEAK, weakJankFrameBean);

        putFrameData(reportData, SkateFrame.STRONG, strongJankFrameBean);

        putFrameData(reportData, SkateFrame.FROZEN, frozenJankFrameBean);

        long totalDuration = healthFrameBean.TOTAL_FRAME_DURATION + weakJankFrameBean.TOTAL_FRAME_DURATION
                + strongJankFrameBean.TOTAL_FRAME_DURATION + frozenJankFrameBean.TOTAL_FRAME_DURATION;
        reportData.put("TOTAL_DURATION", totalDuration + "");

        // Scrolling is flagged when scroll frames make up at least a quarter of the padded time or
        // of the frame count: 3 scroll frames out of 12 passes the count test.
        boolean isScrollScene = scrollFrameDuration > 0 && scrollFrameDuration >= (totalDuration * 0.25);
        boolean isScrollSceneFrame = scrollFrameCount > 0 && scrollFrameCount >= (healthFrameBean.FRAME_COUNT + weakJankFrameBean.FRAME_COUNT
                + strongJankFrameBean.FRAME_COUNT + frozenJankFrameBean.FRAME_COUNT) * 0.25;
        reportData.put("SCENE_SCROLL_EVENT", (isScrollScene || isScrollSceneFrame) + ""); //滑动场景

        if(SkateConfig.isOpenLog()) {
            // Integer percentages of the padded total, printed only when logging is on.
            long healRate = healthFrameBean.TOTAL_FRAME_DURATION * 100 / totalDuration;
            long weakJankRate = weakJankFrameBean.TOTAL_FRAME_DURATION * 100 / totalDuration;
            long strongJankRate = strongJankFrameBean.TOTAL_FRAME_DURATION * 100 / totalDuration;
            long frozenJankRate = frozenJankFrameBean.TOTAL_FRAME_DURATION * 100 / totalDuration;
            Log.e("Skate.rate", "healRate = " + healRate + ", weakJankRate=" + weakJankRate + ", strongJankRate=" + strongJankRate + ", frozenJankRate=" + frozenJankRate);
        }

        return reportData;
    }

    /**
     * Writes one bucket under the key names held by the SkateFrame constant, each value as a
     * string.
     */
    private void putFrameData(Map<String, Object> result, SkateFrame skateFrame, FrameBean frameBean) {
        result.put(skateFrame.FRAME_COUNT, "" + frameBean.FRAME_COUNT);
        result.put(skateFrame.TOTAL_JANK_DURATION, "" + frameBean.TOTAL_JANK_DURATION);
        result.put(skateFrame.TOTAL_ANIMATION_DURATION, "" + frameBean.TOTAL_ANIMATION_DURATION);
        result.put(skateFrame.TOTAL_COMMAND_ISSUE_DURATION, "" + frameBean.TOTAL_COMMAND_ISSUE_DURATION);
        result.put(skateFrame.TOTAL_DRAW_DURATION, "" + frameBean.TOTAL_DRAW_DURATION);
        result.put(skateFrame.TOTAL_INPUT_HANDLING_DURATION, "" + frameBean.TOTAL_INPUT_HANDLING_DURATION);
        result.put(skateFrame.TOTAL_LAYOUT_MEASURE_DURATION, "" + frameBean.TOTAL_LAYOUT_MEASURE_DURATION);
        result.put(skateFrame.TOTAL_SWAP_BUFFERS_DURATION, "" + frameBean.TOTAL_SWAP_BUFFERS_DURATION);
        result.put(skateFrame.TOTAL_SYNC_DURATION, "" + frameBean.TOTAL_SYNC_DURATION);
        result.put(skateFrame.TOTAL_UNKNOWN_DELAY_DURATION, "" + frameBean.TOTAL_UNKNOWN_DELAY_DURATION);

        // The padded duration is the lost periods plus one period per frame: 2 frames with 48 ms
        // of jank at 16 ms give (3 + 2) × 16 = 80.
        int frameLossNum = (int) Math.ceil(frameBean.TOTAL_JANK_DURATION * 1D / (mVsyncPeriod * 1D));
        //整个时间 是 补偿后的总时长 + 正常绘制的时长
        frameBean.TOTAL_FRAME_DURATION = frameLossNum * mVsyncPeriod + frameBean.FRAME_COUNT * mVsyncPeriod;
        //帧耗时
        result.put(skateFrame.TOTAL_FRAME_DURATION, "" + frameBean.TOTAL_FRAME_DURATION);

        // Causes are joined as label_count pairs separated by semicolons, with the trailing one
        // dropped, e.g. "a_2;b_1"; HashMap order is not fixed. An empty map leaves MAIN_CAUSE
        // unset.
        if (!frameBean.reason.isEmpty()) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, Integer> entry : frameBean.reason.entrySet()) {
                    stringBuilder.append(entry.getKey()).append("_").append(entry.getValue()).append(";");
                }
                if (stringBuilder.length() > 0) {
                    result.put(skateFrame.MAIN_CAUSE, stringBuilder.substring(0, stringBuilder.length() - 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Running totals for one bucket; counts are frames, durations are milliseconds.
     */
    private static class FrameBean {

        private long FRAME_COUNT;

        private long TOTAL_JANK_DURATION;

        /**
         * Cause label mapped to the number of frames with that cause.
         */
        private HashMap<String, Integer> reason = new HashMap<>();

        private long TOTAL_ANIMATION_DURATION;

        private long TOTAL_COMMAND_ISSUE_DURATION;

        private long TOTAL_DRAW_DURATION;

        private long TOTAL_INPUT_HANDLING_DURATION;

        private long TOTAL_LAYOUT_MEASURE_DURATION;

        private long TOTAL_SWAP_BUFFERS_DURATION;

        private long TOTAL_SYNC_DURATION;

        private long TOTAL_UNKNOWN_DELAY_DURATION;

        /**
         * Filled only by putFrameData, so it reads zero until composeReportData runs.
         */
        private long TOTAL_FRAME_DURATION;
    }

    @Override
    public String toString() {
        return "JankMetrics{" +
                "activityName='" + activityName + '\'' +
                ", healthFrame=" + healthFrameBean +
                ", weakJankFrame=" + weakJankFrameBean +
                ", strongJankFrame=" + strongJankFrameBean +
                ", frozenJankFrame=" + frozenJankFrameBean +
                '}';
    }
}
