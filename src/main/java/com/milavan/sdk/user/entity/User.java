/*
 * Holds the profile of the signed-in account (identity, employment, payment binding,
 * face-verification, delivery-manager and resignation state) and moves it between Android
 * components as a Parcelable. Fields are filled from several sources: updateFromServer and
 * updateFaceAuthInfo take response objects, combindUserform merges a loose key/value map, and
 * setUser copies every field from another User. The Parcel constructor and writeToParcel must list
 * the same fields in the same order. isAlipayBound, isInfoPerfect and isPersonalAccount derive
 * yes/no answers from the stored fields.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.litesuits.common.assist.c;

import java.util.Map;

public class User implements Parcelable {

    /**
     * Candidate values for resignStatus; a new User starts at 0, which is RESIGN_STATUS_NORMAL.
     */
    public static final int RESIGN_STATUS_NORMAL = 0;
    public static final int RESIGN_STATUS_ING = 1;
    public static final int RESIGN_STATUS_BE_RESIGNED = 2;

    /**
     * Candidate values for mainAccountFlag; a new User starts at 0, so it counts as
     * ACCOUNT_COMPANY until set.
     */
    public static final int ACCOUNT_COMPANY = 0;
    public static final int ACCOUNT_PERSONAL_MAIN = 1;

    private String cpCode;
    private String userId;
    private String name;
    private String avatarUrl;
    private String phone;

    private String employeeNo;
    private String duty;
    private String identityCard;
    private String city;
    private String company;
    private int companyType;
    private String session;
    private String openID;

    private String workStation;

    private String alipayAccount;
    private String alipayId;

    private boolean isDeviceFrozen = false;
    private boolean isFaceVerificationEnabled;
    private boolean isFaceVerificationForced;
    /**
     * -1 means no face-verification status is known; resetFaceAuthStatus sets it back to this
     * value.
     */
    private int faceVerificationStatus = -1;

    private boolean isOpenDeliverManager;
    private boolean hasBindDeliverManager;
    private boolean hasAuthorDeliverManager;
    private String deliverManagerAccount;

    private int resignStatus;
    private String resignTime;

    private int mainAccountFlag;

    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
     * adding, removing or reordering a field on one side only shifts every later read. Each
     * boolean comes back from one byte, with any non-zero value read as true.
     */
    protected User(Parcel in) {
        cpCode = in.readString();
        userId = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        employeeNo = in.readString();
        duty = in.readString();
        identityCard = in.readString();
        city = in.readString();
        company = in.readString();
        companyType = in.readInt();
        openID = in.readString();
        workStation = in.readString();
        alipayAccount = in.readString();
        alipayId = in.readString();
        isDeviceFrozen = in.readByte() != 0;
        isFaceVerificationEnabled = in.readByte() != 0;
        isFaceVerificationForced = in.readByte() != 0;
        faceVerificationStatus = in.readInt();
        resignStatus = in.readInt();
        resignTime = in.readString();
        session = in.readString();
        mainAccountFlag = in.readInt();
        isOpenDeliverManager = in.readByte() != 0;
        hasBindDeliverManager = in.readByte() != 0;
        hasAuthorDeliverManager = in.readByte() != 0;
        deliverManagerAccount = in.readString();
    }

    /**
     * Writes all 27 fields; session is written after resignTime, not in declaration order, and the
     * constructor reads it at the same spot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpCode);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        dest.writeString(employeeNo);
        dest.writeString(duty);
        dest.writeString(identityCard);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeInt(companyType);
        dest.writeString(openID);
        dest.writeString(workStation);
        dest.writeString(alipayAccount);
        dest.writeString(alipayId);
        // Booleans travel as a single byte, 1 for true and 0 for false, matching the readByte() !=
        // 0 test on the reading side.
        dest.writeByte((byte) (isDeviceFrozen ? 1 : 0));
        dest.writeByte((byte) (isFaceVerificationEnabled ? 1 : 0));
        dest.writeByte((byte) (isFaceVerificationForced ? 1 : 0));
        dest.writeInt(faceVerificationStatus);
        dest.writeInt(resignStatus);
        dest.writeString(resignTime);
        dest.writeString(session);
        dest.writeInt(mainAccountFlag);
        dest.writeByte((byte) (isOpenDeliverManager ? 1 : 0));
        dest.writeByte((byte) (hasBindDeliverManager ? 1 : 0));
        dest.writeByte((byte) (hasAuthorDeliverManager ? 1 : 0));
        dest.writeString(deliverManagerAccount);
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild a User, or an array of
     * them, from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Passes the raw cpCode and userId, not the empty-string fallback of getUserId, so either
     * argument may be null.
     */
    public String getLoginId() {
        return CPUtil.getLoginId(cpCode, userId);
    }

    /**
     * Several getters return an empty string in place of null; getName, getPhone, getCpCode,
     * getOpenID, getAlipayId, getResignTime and getDeliverManagerAccount do not.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmployeeNo() {
        return employeeNo == null ? "" : employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getDuty() {
        return duty == null ? "" : duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getIdentityCard() {
        return identityCard == null ? "" : identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public String getWorkStation() {
        return workStation == null ? "" : workStation;
    }

    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }

    public String getAlipayAccount() {
        return alipayAccount == null ? "" : alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOpenID() {
        return openID;
    }

    /**
     * The value stored here is the same one updateFromServer copies from the response's cnUserId.
     */
    public void setOpenID(String cnUserId) {
        this.openID = cnUserId;
    }

    public boolean isFaceVerificationEnabled() {
        return isFaceVerificationEnabled;
    }

    public boolean isFaceVerificationForced() {
        return isFaceVerificationForced;
    }

    public boolean isOpenDeliverManager() {
        return isOpenDeliverManager;
    }

    public void setOpenDeliverManager(boolean openDeliverManager) {
        isOpenDeliverManager = openDeliverManager;
    }

    public boolean isHasBindDeliverManager() {
        return hasBindDeliverManager;
    }

    public void setHasBindDeliverManager(boolean hasBindDeliverManager) {
        this.hasBindDeliverManager = hasBindDeliverManager;
    }

    public boolean isHasAuthorDeliverManager() {
        return hasAuthorDeliverManager;
    }

    public void setHasAuthorDeliverManager(boolean hasAuthorDeliverManager) {
        this.hasAuthorDeliverManager = hasAuthorDeliverManager;
    }

    public String getDeliverManagerAccount() {
        return deliverManagerAccount;
    }

    public void setDeliverManagerAccount(String deliverManagerAccount) {
        this.deliverManagerAccount = deliverManagerAccount;
    }

    public int getResignStatus() {
        return resignStatus;
    }

    /**
     * This setter and a few others return this, so calls can be chained, for example
     * user.setResignStatus(RESIGN_STATUS_ING).setResignTime(t).
     */
    public User setResignStatus(int resignStatus) {
        this.resignStatus = resignStatus;
        return this;
    }

    public String getResignTime() {
        return resignTime;
    }

    public User setResignTime(String resignTime) {
        this.resignTime = resignTime;
        return this;
    }

    public int getMainAccountFlag() {
        return mainAccountFlag;
    }

    public User setMainAccountFlag(int mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
        return this;
    }

    public int getFaceVerificationStatus() {
        return faceVerificationStatus;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public User setAlipayId(String alipayId) {
        this.alipayId = alipayId;
        return this;
    }

    public void setFaceVerificationStatus(int faceVerificationStatus) {
        this.faceVerificationStatus = faceVerificationStatus;
    }

    /**
     * Overwrites five fields unconditionally, so a null in the response clears the stored value.
     * The response's cnUserId field is stored as openID.
     */
    public void updateFromServer(UserInfoModel response) {
        phone = response.mobile;
        alipayId = response.alipayId;
        alipayAccount = response.alipayAccount;
        identityCard = response.identityCard;
        openID = response.cnUserId;
    }

    /**
     * Replaces all three face-verification fields at once with the response's values.
     */
    public void updateFaceAuthInfo(FaceAuthStatusResponse response) {
        isFaceVerificationEnabled = response.isFaceAuthEnabled;
        isFaceVerificationForced = response.isFaceAuthForced;
        faceVerificationStatus = response.faceAuthStatus;
    }

    /**
     * Guards every lookup in combindUserform: returns false when CommonUtils.isEmpty reports the
     * map as empty, and otherwise tells whether the key is present.
     */
    private boolean containsKey(Map<String, Object> map, String k) {
        return !CommonUtils.isEmpty(map) && map.containsKey(k);
    }

    /**
     * Merges a map keyed by field name into this User and returns this. Only keys present in the
     * map are applied, so absent keys leave fields untouched, while a present key whose value is
     * null sets a String field to null. resignStatus, resignTime, session and mainAccountFlag are
     * never touched here.
     */
    public User combindUserform(Map<String, Object> userInfoMap) {

        if (containsKey(userInfoMap, "alipayId")) {
            this.alipayId = (String) userInfoMap.get("alipayId");
        }
        if (containsKey(userInfoMap, "alipayAccount")) {
            this.alipayAccount = (String) userInfoMap.get("alipayAccount");
        }
        if (containsKey(userInfoMap, "avatarUrl")) {
            this.avatarUrl = (String) userInfoMap.get("avatarUrl");
        }
        if (containsKey(userInfoMap, "city")) {
            this.city = (String) userInfoMap.get("city");
        }
        if (containsKey(userInfoMap, "company")) {
            this.company = (String) userInfoMap.get("company");
        }
        if (containsKey(userInfoMap, "cpCode")) {
            this.cpCode = (String) userInfoMap.get("cpCode");
        }
        if (containsKey(userInfoMap, "openID")) {
            this.openID = (String) userInfoMap.get("openID");
        }
        if (containsKey(userInfoMap, "phone")) {
            this.phone = (String) userInfoMap.get("phone");
        }
        if (containsKey(userInfoMap, "userId")) {
            this.userId = (String) userInfoMap.get("userId");
        }
        if (containsKey(userInfoMap, "duty")) {
            this.duty = (String) userInfoMap.get("duty");
        }
        if (containsKey(userInfoMap, "employeeNo")) {
            this.employeeNo = (String) userInfoMap.get("employeeNo");
        }

        if (containsKey(userInfoMap, "identityCard")) {
            this.identityCard = (String) userInfoMap.get("identityCard");
        }
        if (containsKey(userInfoMap, "workStation")) {
            this.workStation = (String) userInfoMap.get("workStation");
        }
        if (containsKey(userInfoMap, "name")) {
            this.name = (String) userInfoMap.get("name");
        }
        // The (int) and (boolean) casts unbox the stored Object: a value of another type throws
        // ClassCastException, and a null value throws NullPointerException. Example:
        // {"companyType": 2} sets companyType to 2, but {"companyType": "2"} throws.
        if (containsKey(userInfoMap, "companyType")) {
            this.companyType = (int) userInfoMap.get("companyType");
        }
        if (containsKey(userInfoMap, "faceVerificationStatus")) {
            this.faceVerificationStatus = (int) userInfoMap.get("faceVerificationStatus");
        }
        if (containsKey(userInfoMap, "isDeviceFrozen")) {
            this.isDeviceFrozen = (boolean) userInfoMap.get("isDeviceFrozen");
        }
        if (containsKey(userInfoMap, "isFaceVerificationForced")) {
            this.isFaceVerificationForced = (boolean) userInfoMap.get("isFaceVerificationForced");
        }
        if (containsKey(userInfoMap, "isFaceVerificationEnabled")) {
            this.isFaceVerificationEnabled = (boolean) userInfoMap.get("isFaceVerificationEnabled");
        }
        if (containsKey(userInfoMap, "isOpenDeliverManager")) {
            this.isOpenDeliverManager = (boolean) userInfoMap.get("isOpenDeliverManager");
        }
        if (containsKey(userInfoMap, "hasBindDeliverManager")) {
            this.hasBindDeliverManager = (boolean) userInfoMap.get("hasBindDeliverManager");
        }
        if (containsKey(userInfoMap, "hasAuthorDeliverManager")) {
            this.hasAuthorDeliverManager = (boolean) userInfoMap.get("hasAuthorDeliverManager");
        }
        if (containsKey(userInfoMap, "deliverManagerAccount")) {
            this.deliverManagerAccount = (String) userInfoMap.get("deliverManagerAccount");
        }
        return this;
    }

    public boolean isDeviceFrozen() {
        return isDeviceFrozen;
    }

    /**
     * Copies every one of the 27 fields from the given User, including session and the resignation
     * fields that combindUserform skips. The argument must be non-null. Strings are immutable, so
     * sharing their references does not tie the two objects together.
     */
    public void setUser(User user) {
        cpCode = user.cpCode;
        userId = user.userId;
        name = user.name;
        avatarUrl = user.avatarUrl;
        phone = user.phone;

        employeeNo = user.employeeNo;
        duty = user.duty;
        identityCard = user.identityCard;
        city = user.city;
        company = user.company;
        companyType = user.companyType;
        openID = user.openID;

        workStation = user.workStation;

        alipayAccount = user.alipayAccount;
        alipayId = user.alipayId;

        isDeviceFrozen = user.isDeviceFrozen;
        isFaceVerificationEnabled = user.isFaceVerificationEnabled;
        isFaceVerificationForced = user.isFaceVerificationForced;
        faceVerificationStatus = user.faceVerificationStatus;

        isOpenDeliverManager = user.isOpenDeliverManager;
        hasBindDeliverManager = user.hasBindDeliverManager;
        hasAuthorDeliverManager = user.hasAuthorDeliverManager;
        deliverManagerAccount = user.deliverManagerAccount;
        resignStatus = user.resignStatus;
        resignTime = user.resignTime;

        session = user.session;
        mainAccountFlag = user.mainAccountFlag;

    }

    public User setDeviceFrozen(boolean deviceFrozen) {
        isDeviceFrozen = deviceFrozen;
        return this;
    }

    /**
     * Returns the status to -1, the unknown value it starts with; the enabled and forced flags
     * keep their values.
     */
    public void resetFaceAuthStatus() {
        faceVerificationStatus = -1;
    }

    /**
     * Clears identityCard together with the two payment fields, so isAlipayBound returns false
     * afterwards.
     */
    public void  clearAliayInfo(){
        alipayId = null;
        alipayAccount = null;
        identityCard = null;
    }

    /**
     * Checks only for null, so an empty string still counts as bound. Example: alipayId "" and
     * alipayAccount "x" give true, while alipayId null gives false.
     */
    public boolean isAlipayBound() {
        return alipayId != null && alipayAccount != null;
    }

    /**
     * A frozen device makes the result false before c.a is consulted. Otherwise the result is true
     * only when c.a returns false for each of phone, alipayId, alipayAccount and identityCard.
     */
    public boolean isInfoPerfect() {

        return !isDeviceFrozen && !c.a(phone) && !c.a(alipayId) && !c.a(alipayAccount)
                && !c.a(identityCard);
    }

    /**
     * True only for flag value 1; the default 0 and any other value give false.
     */
    public boolean isPersonalAccount() {
        return mainAccountFlag == ACCOUNT_PERSONAL_MAIN;
    }
}
