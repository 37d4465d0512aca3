/*
 * Plain state record for a risk-control check, saved and restored as a JSON string with fastjson.
 */
package com.weldaro.rider.activity.fragment.taking.assist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Set;

public class RiskConfig {
    private String saveDate;//当前保存数据的日期
    private int riskDetectionCount;//风险发现次数
    private int triggerCount;//触发次数
    private long lastRefreshTime;//上次刷新时间
    private Set<String> preGotCodes;//提前揽收的编码
    private boolean isCheckPreGotCode;//收件风控开关
    private boolean isDownGraded;//风控是否降级

    public String getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    public int getRiskDetectionCount() {
        return riskDetectionCount;
    }

    public void setRiskDetectionCount(int riskDetectionCount) {
        this.riskDetectionCount = riskDetectionCount;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public Set<String> getPreGotCodes() {
        return preGotCodes;
    }

    public void setPreGotCodes(Set<String> preGotCodes) {
        this.preGotCodes = preGotCodes;
    }

    public boolean isCheckPreGotCode() {
        return isCheckPreGotCode;
    }

    public void setCheckPreGotCode(boolean checkPreGotCode) {
        isCheckPreGotCode = checkPreGotCode;
    }

    public boolean isDownGraded() {
        return isDownGraded;
    }

    public void setDownGraded(boolean downGraded) {
        isDownGraded = downGraded;
    }

    /**
     * Only the detection counter has increment and reset helpers; triggerCount changes only
     * through its setter.
     */
    public void incrementRiskDetectionCount() {
        riskDetectionCount++;
    }

    public void resetRiskDetectionCount() {
        riskDetectionCount = 0;
    }

    /**
     * fastjson takes JSON keys from the getter and setter names rather than the field names.
     * Renaming one changes the stored key, and previously saved strings then no longer fill that
     * field.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    /**
     * Any field missing from the string keeps its Java default of 0, false or null.
     */
    public static RiskConfig fromJson(String riskInfo) {
        return JSON.parseObject(riskInfo, new TypeReference<RiskConfig>() {
        });
    }


}
