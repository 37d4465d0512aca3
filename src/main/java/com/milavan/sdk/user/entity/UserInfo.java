/*
 * A plain bean the host fills through its setters; every field stays null until it is set. The
 * login id is not stored but derived on each call from the company code and user id through
 * CPUtil, so it always follows the latest setCpCode and setUserId.
 */
package com.milavan.sdk.user.entity;

import com.milavan.sdk.common.util.CPUtil;

/** A courier's company (cp) account as the host hands it to sign in: company, station and staff data. */
public class UserInfo {

    private String cpCode;
    private String userId;
    private String name;
    private String company;
    private String city;
    private String workStation;
    private String employeeNo;
    private String avatarUrl;

    /**
     * Both parts feed the id, so set cpCode and userId before reading it; how a null part is
     * handled is up to CPUtil.
     */
    public String getLoginId() {
        return CPUtil.getLoginId(cpCode, userId);
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getUserId() {
        return userId;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWorkStation() {
        return workStation;
    }

    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
