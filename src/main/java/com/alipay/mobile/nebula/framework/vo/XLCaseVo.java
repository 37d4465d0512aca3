/*
 * Plain holder for one test case that the runner fills in. It keeps the case's display name, order
 * index, auto flag and method name, and the result of its last run. The success flag, run time and
 * message stay false, 0 and null until a run sets them.
 */
package com.alipay.mobile.nebula.framework.vo;

/**
 * One test case: an @XLCase method of a case class, and the result of its last run.
 */
public class XLCaseVo {
    private String name;
    private int index;
    /**
     * A flag the runner reads through isAuto; this class does nothing with it itself.
     */
    private boolean auto;
    /**
     * The method name, which the runner looks up on the group's instance to run the case.
     */
    private String methodName;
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

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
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
}
