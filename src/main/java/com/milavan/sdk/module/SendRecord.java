/*
 * A serializable data holder for one record, with a private field and a getter/setter pair per
 * value and no logic, so counts, times and texts are stored exactly as given and nothing ties one
 * field to another.
 */
package com.milavan.sdk.module;

import java.io.Serializable;

/** A batch SMS send record: its template, time and the sent/failed counts. */
public class SendRecord implements Serializable {

    private long id;
    private String templateName;
    private String templateTitle;
    private String context;
    private int templateColor;
    /**
     * createTime and timeDesc are kept apart; setting one never updates the other.
     */
    private long createTime;
    private String timeDesc;
    private int totalNum;
    /**
     * failedNum is not checked against totalNum here, so any relation between the two counts is up
     * to whoever fills the record.
     */
    private int failedNum;
    private boolean section;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public boolean isSection() {
        return section;
    }

    /**
     * The setter is spelled setIsSection while the getter is isSection, so code or tools that set
     * this flag by name must use that spelling.
     */
    public void setIsSection(boolean section) {
        this.section = section;
    }
}
