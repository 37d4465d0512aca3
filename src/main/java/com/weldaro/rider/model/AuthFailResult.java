/*
 * A failed identity check: overall reason, the submitted name, card number and image URLs,
 * AuthFailItem details, an int origin and a face image URL.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthFailResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String reason;
    public String realName;
    public String identityCard;
    public String frontIdentityImageUrl;
    public String backIdentityImageUrl;
    public String identityImageUrl;
    public ArrayList<AuthFailItem> reasonDetails;
    public int from;
    public String faceImageUrl;
}
