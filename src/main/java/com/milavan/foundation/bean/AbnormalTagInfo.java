/*
 * Holds one abnormal tag as four string fields, each reached through a plain getter and setter
 * with no checks or conversion. All fields start null until set, so readers must handle missing
 * values.
 */
package com.milavan.foundation.bean;

public class AbnormalTagInfo {
    // 异常标签名
    private String abnormalTitle;
    // 异常标签标记
    private String abnormalTagValue;
    // 异常标签key
    private String abnormalTagKey;
    // 异常标签状态
    private String abnormalTagStatus;

    /**
     * Returns the stored title unchanged, or null if it was never set.
     */
    public String getAbnormalTitle() {
        return abnormalTitle;
    }

    public void setAbnormalTitle(String abnormalTitle) {
        this.abnormalTitle = abnormalTitle;
    }

    public String getAbnormalTagValue() {
        return abnormalTagValue;
    }

    public void setAbnormalTagValue(String abnormalTagValue) {
        this.abnormalTagValue = abnormalTagValue;
    }

    public String getAbnormalTagKey() {
        return abnormalTagKey;
    }

    public void setAbnormalTagKey(String abnormalTagKey) {
        this.abnormalTagKey = abnormalTagKey;
    }

    public String getAbnormalTagStatus() {
        return abnormalTagStatus;
    }

    public void setAbnormalTagStatus(String abnormalTagStatus) {
        this.abnormalTagStatus = abnormalTagStatus;
    }
}
