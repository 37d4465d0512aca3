/*
 * Bundles identity details, check data and a ticket id; type selects an information check or face
 * use.
 */
package com.weldaro.rider.model;

public class InformationVerifyBundle {
    public String realName;
    public String identityCard;
    public String checkTime;
    public String checkId;
    public String startTime;
    public String params;
    public String ticketId; // 检测码
    public int type;//0-上传信息一致性 1-刷脸使用
}
