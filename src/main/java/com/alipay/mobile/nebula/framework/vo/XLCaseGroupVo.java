/*
 * Plain holder for one case group that the test runner fills in. It keeps the group's display
 * name, sort index and class name, the group's loaded instance, its list of case records, and the
 * outcome of its last run (success flag, run time, message). The run outcome starts as false, 0
 * and null until the runner sets it.
 */
package com.alipay.mobile.nebula.framework.vo;

import java.util.List;

/**
 * One @XLCaseGroup class: its cases, its instance once loaded (cls), and the result of its last run.
 * Groups sort by their index.
 */
public class XLCaseGroupVo implements Comparable<XLCaseGroupVo> {
    private String name;
    private int index;
    private String clsName;
    /**
     * Typed as Object, so a caller casts it back to the group class before invoking case methods
     * on it.
     */
    private Object cls;
    /**
     * The group's cases as the runner set them; null until set.
     */
    private List<XLCaseVo> xlCaseVoList;
    private boolean succ;
    private long caseRunTime;
    private String msg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public Object getCls() {
        return cls;
    }

    public void setCls(Object cls) {
        this.cls = cls;
    }

    public List<XLCaseVo> getXlCaseVoList() {
        return xlCaseVoList;
    }

    public void setXlCaseVoList(List<XLCaseVo> xlCaseVoList) {
        this.xlCaseVoList = xlCaseVoList;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public long getCaseRunTime() {
        return caseRunTime;
    }

    public void setCaseRunTime(long caseRunTime) {
        this.caseRunTime = caseRunTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int compareTo(XLCaseGroupVo other) {
        // Compares with explicit tests rather than index - other.index, which could overflow when
        // the two indexes are far apart. For example, indexes 2 and 5 give -1, and two equal
        // indexes give 0.
        return index < other.index ? -1 : (index == other.index ? 0 : 1);
    }
}
