/*
 * Call record: an accs flag and time, an int duration and status, ring, pick and start times as
 * text, a card id, and the real and privacy numbers.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CallModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean hasAccs;
    public String accsTime;
    public int duration;
    public String ringDuration;
    public int callStatus;
    public String cardId;
    public String mobile;
    public String privacyMobile;
    public String pickTime;
    public String startTime;
}
