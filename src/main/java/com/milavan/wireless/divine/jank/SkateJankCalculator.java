/*
 * Turns per-frame FrameMetrics for one activity into jank figures: each frame's overrun is
 * estimated in vsync periods, classified, and added to a lazily created SkateJankMetrics. The
 * fields deadLineTimeMillis and lastVsync carry timing from one frame to the next, so frames must
 * arrive in order. Only frames seen while Skate reports ACTION_DOWN and this activity as current
 * are counted. report() hands the batch to SkateReporter and starts a fresh one.
 */
package com.milavan.wireless.divine.jank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.FrameMetrics;
import android.view.MotionEvent;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
final class SkateJankCalculator {

    public static final long NANOS_PER_MS = 1000000;

    /**
     * Created on the first counted frame and cleared by reportDate, so each report covers only the
     * frames since the previous one.
     */
    private SkateJankMetrics currentMetrics;

    private final Class<? extends Activity> currentActivityClass;

    //一般都是 16ms
    private final long mVsyncPeriod;

    SkateJankCalculator(Activity activity) {
        this.currentActivityClass = activity.getClass();
        // Whole milliseconds per frame, rounded down after the refresh rate is truncated to int:
        // 60 Hz gives floor(1000 / 60) = 16, 120 Hz gives 8.
        mVsyncPeriod = (long) Math.floor(1000D / (int) activity.getWindowManager().getDefaultDisplay().getRefreshRate());
    }

    //当前帧理论可以开始绘制的时间
    private long deadLineTimeMillis = 0;
    //上一帧实际绘制的时间
    private long lastVsync = 0;

    /**
     * Timestamps stay in nanoseconds until lossDiffTime. The deadline and lastVsync are updated
     * before the exclusions at the end, so skipped frames still move the timing forward.
     */
    void onFrameMetricsAvailable(FrameMetrics frameMetrics) {
        //实际vsync时间
        long vsync = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP);
        //理论vsync时间
        long preFrameVsync = frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP);
        //上一帧绘制完成后，是否进行了适当的延迟
        long delayDuration = Math.max(0, lastVsync - vsync);
        //当前帧绘制总时间
        long currentTotalDuration = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) - delayDuration;
        //重置拥有理论vsync时间
        if (vsync >= deadLineTimeMillis && preFrameVsync == vsync) {
            // An on-time vsync at or past the old deadline opens a new window one period long.
            deadLineTimeMillis = vsync + mVsyncPeriod * NANOS_PER_MS;
        }
        long lossDiffTime;
        // A late vsync counts the whole delay-corrected duration as loss; otherwise only the part
        // running past the deadline counts, which is zero or negative for a frame that finished in
        // time.
        if (vsync > preFrameVsync) {
            lossDiffTime = (currentTotalDuration) / NANOS_PER_MS;
        } else {
            lossDiffTime = (vsync + currentTotalDuration - deadLineTimeMillis) / NANOS_PER_MS;
        }
        // Rounds up to whole periods: 40 ms at 16 ms gives ceil(2.5) = 3; a negative loss gives
        // zero or less.
        int lossFrameNum = (int) Math.ceil(lossDiffTime * 1D / (mVsyncPeriod * 1D));

        if(SkateConfig.isOpenLog()){
            StringBuilder frameInfo = new StringBuilder();
            frameInfo.append("first: ").append(frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME))
                    .append(", vsync: ").append(vsync)
                    .append(", vsync -> lastVsync: ").append((vsync - lastVsync) / NANOS_PER_MS)
                    .append(", vsync -> intend: ").append((vsync - preFrameVsync) / NANOS_PER_MS)
                    .append(", vsync -> deadline: ").append((vsync - deadLineTimeMillis) / NANOS_PER_MS)
                    .append(", lossDiffTime: ").append(lossDiffTime).append(", lossFrameNum: ").append(lossFrameNum)
                    .append(", TOTAL_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / NANOS_PER_MS)
                    .append(", ANIMATION_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / NANOS_PER_MS)
                    .append(", DRAW_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / NANOS_PER_MS)
                    .append(", COMMAND_ISSUE_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION) / NANOS_PER_MS)
                    .append(", INPUT_HANDLING_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / NANOS_PER_MS)
                    .append(", LAYOUT_MEASURE_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / NANOS_PER_MS)
                    .append(", SWAP_BUFFERS_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION) / NANOS_PER_MS)
                    .append(", SYNC_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / NANOS_PER_MS)
                    .append(", UNKNOWN_DELAY_DURATION: ").append(frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / NANOS_PER_MS);

            Log.e("aaa", "frameInfo: " + frameInfo);
        }

        //理论下一次vsync的时间
        long fixDuration = currentTotalDuration - frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION);

        // The next deadline is the work time minus unknown delay, truncated to whole milliseconds,
        // rounded up to whole periods, plus one spare period: 20 ms at 16 ms gives ceil(1.25) × 16
        // + 16 = 48 ms after this vsync.
        deadLineTimeMillis = ((int) Math.ceil(fixDuration / NANOS_PER_MS * 1D / (mVsyncPeriod * 1D)) * mVsyncPeriod + mVsyncPeriod) * NANOS_PER_MS + vsync;

        lastVsync = vsync;

        //排除app启动过程中第一帧
        if (frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1) {
            return;
        }
        //排除卡顿大于6s的帧，这样的帧，过于特殊
        if (lossDiffTime > 6000) {
            return;
        }

        if (Skate.getInstance().currentAction() == MotionEvent.ACTION_DOWN) {
            calculate(frameMetrics, lossDiffTime, lossFrameNum);
        }
    }

    private void calculate(FrameMetrics frameMetrics, long lossDiffTime, int lossFrameNum) {
        if (currentActivityClass != Skate.getInstance().currentActivityClass()) {
            return;
        }
        if (currentMetrics == null) {
            currentMetrics = new SkateJankMetrics(currentActivityClass.getName(), mVsyncPeriod);
        }
        SkateFrame skateFrame = SkateFrame.HEALTH;
        // Branch order matters: 3 to 5 lost frames are WEAK even if the time is long; at 16 ms, 8
        // lost frames (128 ms) are STRONG and 800 ms is FROZEN; fewer than 3, including zero or
        // negative, stay HEALTH below 700 ms.
        if (lossFrameNum >= 3 && lossFrameNum < 6) {
            skateFrame = SkateFrame.WEAK;
        } else if (lossFrameNum >= 6 && lossDiffTime < 700) {
            skateFrame = SkateFrame.STRONG;
        } else if (lossDiffTime >= 700) {
            skateFrame = SkateFrame.FROZEN;
        }
        // Jank is whole periods in milliseconds, e.g. 3 × 16 = 48; a zero or negative count adds
        // nothing.
        long jank = lossFrameNum > 0 ? lossFrameNum * mVsyncPeriod : 0;
        currentMetrics.appendFrameInfo(skateFrame, jank, frameMetrics);
    }

    void report() {
        // On the main looper the work is posted through Skate; on any other thread it runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Skate.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reportDate();
                }
            });
        } else {
            reportDate();
        }
    }

    private void reportDate() {
        SkateJankMetrics metrics = currentMetrics;
        if (metrics == null) {
            return;
        }
        currentMetrics = null;

        Map<String, Object> reportData = metrics.composeReportData();
        reportData.put("VSYNC_PERIOD", mVsyncPeriod + "");
        // SkateReporter reads SKATE_PAGE back to detect a page switch.
        reportData.put("SKATE_PAGE", currentActivityClass.getName());

        SkateReporter.report(reportData);
    }
}
