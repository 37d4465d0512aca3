/*
 * An int type plus Strings for real name, identity card, params and three image URLs: hold, front
 * and back.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitAuthInfoParams {

    public int type;
    public String realName;
    public String identityCard;
    public String params;
    public String holdImageUrl;
    public String frontImageUrl;
    public String backImageUrl;
}
