/*
 * Health-card record: certificate id, institution and date, three image URLs, issuing city and its
 * id, button value and text, int authentication status, and failure reasons both as a list and as
 * text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthHealthCardResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String certificateId;
    public String certificateInstitution;
    public String certificateDate;
    public String frontImageUrl;
    public String backImageUrl;
    public String holdImageUrl;
    public String provideCity;
    public String provideCityId;
    public int btnValue;
    public String btnText;
    public int authenticationStatus;
    public ArrayList<AuthFailReason> reasonDetails;
    public String failReason;
}
