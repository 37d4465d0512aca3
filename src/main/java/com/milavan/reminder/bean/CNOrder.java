package com.milavan.reminder.bean;

/**
 * An order the rider holds, as the call reminder shows it when its customer calls: status, assign
 * time, customer name and address, tag, task order id, the customer's phone and its virtual
 * (tiny) number, and the expected start, end and done times (ms).
 */
public class CNOrder {
    private String status;
    private long timeAssign;
    private String name;
    private String senderAddr;
    private String tag;
    private String taskOrderId;
    private String phone;
    private String tinyPhone;
    private long timeStart;
    private long timeEnd;
    private long timeDone;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimeAssign() {
        return timeAssign;
    }

    public void setTimeAssign(long timeAssign) {
        this.timeAssign = timeAssign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTinyPhone() {
        return tinyPhone;
    }

    public void setTinyPhone(String tinyPhone) {
        this.tinyPhone = tinyPhone;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public long getTimeDone() {
        return timeDone;
    }

    public void setTimeDone(long timeDone) {
        this.timeDone = timeDone;
    }
}
