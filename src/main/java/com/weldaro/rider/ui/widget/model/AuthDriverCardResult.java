/*
 * Data holder with public fields and no behaviour: licence number, two dates, a front image URL, a
 * button value and text, a status code, and failure reasons as a list and as text.
 */
package com.weldaro.rider.ui.widget.model;

import com.weldaro.rider.model.AuthFailReason;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthDriverCardResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String licenseNo;
    public String registDate;
    public String invalidDate;
    public String frontImageUrl;
    public int btnValue;
    public String btnText;
    public int authenticationStatus;
    public ArrayList<AuthFailReason> reasonDetails;
    public String failReason;
}
