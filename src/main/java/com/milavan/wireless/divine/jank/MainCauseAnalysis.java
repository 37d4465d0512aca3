/*
 * Picks the rendering stage that dominated a slow frame and turns that stage label into a readable
 * Chinese explanation. relatedMainCauses compares each FrameMetrics stage against half of the
 * frame's total duration, and reasonTranslate maps the resulting label, or any label it does not
 * know, to a message.
 */
package com.milavan.wireless.divine.jank;

import android.text.TextUtils;
import android.view.FrameMetrics;

public class MainCauseAnalysis {
    /**
     * 与卡顿相关的主要原因
     */
    public static String relatedMainCauses(FrameMetrics metrics) {
        // Integer half of the total, and a stage must take strictly more than this to count. For
        // example, a 40 ms total gives 20 ms, so a 25 ms draw yields "DRAW" but a 20 ms draw does
        // not. A total of zero lets any nonzero stage qualify.
        final long halfBudget = metrics.getMetric(FrameMetrics.TOTAL_DURATION) / 2;
        // Returned unchanged when no stage passes the threshold, and reasonTranslate has no case
        // for it, so it falls to the default message. The checks run in order and each match
        // overwrites the last, so when several stages pass, the latest one in this sequence wins.
        String mainCause = "DEFAULT";
        // == UNKNOWN_DELAY ==
        if (metrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) > halfBudget) {
            mainCause = "UNKNOWN_DELAY";
        }
        // == INPUT_HANDLING ==
        if (metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) > halfBudget) {
            mainCause = "INPUT_HANDLING";
        }
        // == ANIMATION ==
        if (metrics.getMetric(FrameMetrics.ANIMATION_DURATION) > halfBudget) {
            mainCause = "ANIMATION";
        }
        // == LAYOUT_MEASURE ==
        if (metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) > halfBudget) {
            mainCause = "LAYOUT_MEASURE";
        }
        // == DRAW ==
        if (metrics.getMetric(FrameMetrics.DRAW_DURATION) > halfBudget) {
            mainCause = "DRAW";
        }
        // == SYNC ==
        if (metrics.getMetric(FrameMetrics.SYNC_DURATION) > halfBudget) {
            mainCause = "SYNC";
        }
        // == COMMAND_ISSUE ==
        if (metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION) > halfBudget) {
            mainCause = "COMMAND_ISSUE";
        }
        // == SWAP_BUFFERS ==
        if (metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION) > halfBudget) {
            mainCause = "SWAP_BUFFERS";
        }

        return mainCause;
    }

    public static String reasonTranslate(String mainCause) {
        // Null and empty labels get the same fallback text as labels it does not recognise.
        if (TextUtils.isEmpty(mainCause)) {
            return "无法分析出原因";
        }
        switch (mainCause) {
            case "UNKNOWN_DELAY":
                return "主线程卡顿";
            case "INPUT_HANDLING":
                return "输入事件处理耗时过长";
            case "ANIMATION":
                return "动画处理耗时过长";
            case "LAYOUT_MEASURE":
                return "layout和measure太慢";
            case "DRAW":
                return "draw耗时过长";
            case "SYNC":
                return "render线程同步耗时过长";
            case "COMMAND_ISSUE":
                return "向GPU发送绘制命令花费的耗时过长";
            case "SWAP_BUFFERS":
                return "交换缓冲队列耗时过长";
            default:
                return "无法分析出原因";
        }
    }
}
