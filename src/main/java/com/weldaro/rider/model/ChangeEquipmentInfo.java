/*
 * Carries nine values in private fields. Each field has a getter and a matching setter that stores
 * the argument unchanged, with no checks or derived values. Until a setter runs, the eight String
 * fields read null and type reads 0.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ChangeEquipmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String faceToken;
    private String ticketId;
    private String riderName;
    private String idCard;
    /**
     * Being an int, an unset type reads 0 rather than null, so callers cannot tell an unset value
     * from an explicit 0.
     */
    private int type;
    /**
     * Kept as one String; nothing in this class splits or parses it.
     */
    private String params;
    private String startTime;
    private String code;
    private String faceStatus;

    public String getFaceToken() {
        return faceToken;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCode() {
        return code;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
