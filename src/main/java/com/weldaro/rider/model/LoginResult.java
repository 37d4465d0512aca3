/*
 * Many values in one flat serializable record: ids, names, numeric thresholds and int or boolean
 * switches.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LoginResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int riderId;
    public String registCityId;
    public String adPicInfo;
    public String riderName;
    public String csTel;
    public int riderType;
    public int jobType;
    public int multipointLogin;
    /**
     * serverTime is a long; copying it into an int would truncate large values.
     */
    public long serverTime;
    public boolean newUserReward;
    /**
     * These floats read 0.0 when unset, so a zero threshold or radius cannot be told apart from a
     * missing one.
     */
    public float insuranceFee;
    public float distanceThreshold;
    public float targetRadius;
    public float distanceTimeInterval;
    public float waitForDistanceThreshold;
    public int cnVerifiedStatus;
    public boolean spreadRedPoint;
    public int isNewComer;
    public String originCityId;
    public int homPageType;
    public boolean applyingRegular;
    public int postParamsEnable;
    public int transportType;
    public String cpCode;
    public int dutyType;
    public String token;
    public String redPacketVisible;
    public String areaCode;
    public long tradingAreaId;
    public int needProtocal;
    /**
     * forceReadNotify is a String, not an int flag like the neighbouring fields, so it needs a
     * null check before use.
     */
    public String forceReadNotify;
}
