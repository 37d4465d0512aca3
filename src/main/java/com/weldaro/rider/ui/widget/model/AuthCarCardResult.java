/*
 * Data holder with public fields and no behaviour: plate, owner, vehicle type and category,
 * registration date, three image URLs, a button value and text, a status code, and failure reasons
 * both as a list and as text.
 */
package com.weldaro.rider.ui.widget.model;

import com.weldaro.rider.model.AuthFailReason;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthCarCardResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String carPlateNo;
    public String carOwnerName;
    public String carType;
    public String carCategory;
    public String plateRegistDate;
    public String frontImageUrl;
    public String backImageUrl;
    public String carHeadImageUrl;
    public int btnValue;
    public String btnText;
    public int authenticationStatus;
    public ArrayList<AuthFailReason> reasonDetails;
    public String failReason;
}
