/*
 * Holds the display data for one assistant task group: header texts, a header action as a
 * Runnable, a task type and count, and the list of scrolling items. All fields except id and
 * hideHeaderMain are package-private, so classes in this package can read or write them without
 * the setters.
 */
package com.weldaro.rider.activity.fragment.assistv2.bean;

import com.milavan.component.bean.ScrollItemBean;

import java.util.List;

/**
 * 助手对象
 */
public class AssistTaskBean {

    List<ScrollItemBean> scrollItemList;

    String headerMain;
    String headerSub;
    String headerActionTip;
    /**
     * The Runnable is only stored; nothing in this class runs it.
     */
    Runnable headerAction;
    String taskType;
    /**
     * taskNum is set on its own and is not derived from the size of scrollItemList.
     */
    int taskNum;

    /**
     * Stays false unless setHideHeaderMain is called.
     */
    private boolean hideHeaderMain;

    private int id;

    /**
     * There is no no-argument constructor, so every instance starts with an id.
     */
    public AssistTaskBean(int id) {

        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public String getHeaderMain() {
        return headerMain;
    }

    public void setHeaderMain(String headerMain) {
        this.headerMain = headerMain;
    }

    public String getHeaderSub() {
        return headerSub;
    }

    public void setHeaderSub(String headerSub) {
        this.headerSub = headerSub;
    }

    public String getHeaderActionTip() {
        return headerActionTip;
    }

    public void setHeaderActionTip(String headerActionTip) {
        this.headerActionTip = headerActionTip;
    }

    public Runnable getHeaderAction() {
        return headerAction;
    }

    public void setHeaderAction(Runnable headerAction) {
        this.headerAction = headerAction;
    }

    public List<ScrollItemBean> getScrollItemList() {
        return scrollItemList;
    }

    public void setScrollItemList(List<ScrollItemBean> scrollItemList) {
        this.scrollItemList = scrollItemList;
    }

    public boolean isHideHeaderMain() {
        return hideHeaderMain;
    }

    public void setHideHeaderMain(boolean hideHeaderMain) {
        this.hideHeaderMain = hideHeaderMain;
    }
}
