/*
 * Counts task priorities passed in one call at a time and turns the counts into banner text, a
 * colour and a collapsed-state tip. Each countValue call adds to the priority-1 or priority-2
 * counter. A priority-1 task that has a countdown also stores its tip, time and link. The getters
 * read those counters together with defaultHintWord. clear zeroes the counters and the countdown
 * text so that a new round of countValue calls starts fresh.
 */
package com.weldaro.rider.activity.fragment.assistv2.bean;

import android.text.TextUtils;

public class AssistBannerBean {

    private static final String PRIORITY_LEVEL_1 = "1";
    private static final String PRIORITY_LEVEL_2 = "2";
    private int p1TaskNum;
    private int p2TaskNum;
    /**
     * 具有倒计时的关键任务
     */
    private int countDownTaskNum;

    private String countDownTaskTip;
    private String countDownTime;
    private String directUrl;

    private String defaultHintWord;


    /**
     * Any priority other than "1" or "2", including null, changes nothing, because equals is
     * called on the constant. When several priority-1 tasks carry a countdown, the last one
     * counted sets the stored tip, time and link.
     */
    public void countValue(String priority, String countDownTime, String countDownTaskTip, String directUrl) {

        if (PRIORITY_LEVEL_1.equals(priority)) {
            p1TaskNum++;

            if (!TextUtils.isEmpty(countDownTime)) {
                countDownTaskNum++;
                this.countDownTaskTip = countDownTaskTip;
                this.countDownTime = countDownTime;
                this.directUrl = directUrl;
            }

        } else if (PRIORITY_LEVEL_2.equals(priority)) {
            p2TaskNum++;
        }

    }

    /**
     * Example: two priority-1 tasks and three priority-2 tasks give
     * "您有2个重要问题，3个工作问题，请及时处理，避免扣罚哦！". With no counted tasks the text falls back to
     * defaultHintWord, and to the fixed slogan when that is empty or null.
     */
    public String getOverViewDesc() {
        StringBuilder descBuilder = new StringBuilder();

        if (p1TaskNum > 0) {
            descBuilder.append("您有");
            descBuilder.append(p1TaskNum);
            descBuilder.append("个重要问题，");
        }

        if (p2TaskNum > 0) {
            // The "您有" prefix is written only when no priority-1 part came first, so it appears
            // once.
            if (descBuilder.length() == 0) {
                descBuilder.append("您有");
                descBuilder.append(p2TaskNum);
                descBuilder.append("个工作问题，");
            } else {
                descBuilder.append(p2TaskNum);
                descBuilder.append("个工作问题，");
            }

        }

        if (descBuilder.length() > 0) {
            descBuilder.append("请及时处理，避免扣罚哦！");
            return descBuilder.toString();
        }


        if (!TextUtils.isEmpty(defaultHintWord)) {
            return defaultHintWord;
        }
        return "小哥助手，随叫随到";
    }

    /**
     * Priority 1 outranks priority 2: any priority-1 task gives the first colour even if
     * priority-2 tasks exist. With no counted tasks the blue fallback is returned.
     */
    public String getBackGroundColor() {
        if (p1TaskNum > 0) {
            return "#FF4D4D";
        } else if (p2TaskNum > 0) {
            return "#FF6600";
        }

        return "#0066FF";
    }

    /**
     * directUrl and defaultHintWord are not touched here, so they keep the values they had before
     * the call.
     */
    public void clear() {
        countDownTaskNum = 0;
        p1TaskNum = 0;
        p2TaskNum = 0;
        countDownTaskTip = "";
        countDownTime = "";
    }

    public String getCountDownTaskTip() {
        return countDownTaskTip;
    }


    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public String getDefaultHintWord() {
        return defaultHintWord;
    }

    public void setDefaultHintWord(String defaultHintWord) {
        this.defaultHintWord = defaultHintWord;
    }


    /**
     * If tasks were counted but there is no countdown tip, the result is an empty string.
     * defaultHintWord is used only when both counters are zero.
     */
    public String getHomeCollapsedTip() {
        if (!TextUtils.isEmpty(countDownTaskTip)) {
            return countDownTaskTip;
        }
        if (p1TaskNum == 0 && p2TaskNum == 0) {
            if (!TextUtils.isEmpty(defaultHintWord)) {
                return defaultHintWord;
            }
        }
        return "";
    }
}
