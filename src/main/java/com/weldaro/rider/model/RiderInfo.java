/*
 * Profile and status figures in one flat serializable record with a nested GradeChestInfo.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RiderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int riderStatus;
    public String riderName;
    public String identityCard;
    public int isNewComer;
    public int authenticationStatus;
    public int deafRider;
    public int riderLevel;
    public String secUrl;
    public String siteId;
    public boolean secSwitch;
    public int jobType;
    public int mainJobType;
    public String stationName;
    public String siteCityId;
    /**
     * siteLat and siteLng are ints, like LatLngEntity, not doubles like LatLonPoint.
     */
    public int siteLat;
    public int siteLng;
    /**
     * todayIncome and the points fields below are strings while finishedOrderNumber is an int; any
     * sum or comparison of them needs parsing and a null check.
     */
    public String todayIncome;
    public String riderMobile;
    public String mallUrl;
    public String csTel;
    public int riderType;
    public int superRiderVerifyStatus;
    public String extendId;
    public int hemaRider;
    public int expressIsOpen;
    public int targetServiceVisibiliy;
    public int riderStationIsOpen;
    public String levelInfo;
    public String riderLevelText;
    public String totalPrivilegeNumber;
    public String currentActivePoints;
    public String totalActivePoints;
    public String currentServicePoints;
    public String totalServicePoints;
    public int finishedOrderNumber;
    public String orderCelling;
    public GradeChestInfo gradeChestInfo;
    public String onlineDuration;
    public String healthCardText;
    public String equipmentDesc;
    public int mySafeguardIsOpen;
    public int newOrangeCampIsOpen;
    public String tradingAreaText;
    public String entryTime;
    public int dutyType;
    public int zhanzhangRole;
    public boolean checkRiderSuitableForCangpei;

    /**
     * Static nested and Serializable, so serializing RiderInfo also writes this object; showChest
     * is an int flag and chestWeexRoute a string.
     */
    public static class GradeChestInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int showChest;
        public String chestWeexRoute;
    }
}
