/*
 * Flat holder for a face submission: params, delta, token, status, check and ticket ids, a start
 * time, five image fields, and the code, name and identity number. type is the only int, and it
 * reads 0 unless set.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitFaceAuthParams {
    public String params;
    public String delta;
    public String faceToken;
    public String faceStatus;
    public String checkId;
    public String startTime;
    public String ticketId;
    public String bestImage;
    public String action1Image;
    public String action2Image;
    public String action3Image;
    public String envImage;
    public int type;
    public String code;
    public String name;
    public String identityNumber;
}
