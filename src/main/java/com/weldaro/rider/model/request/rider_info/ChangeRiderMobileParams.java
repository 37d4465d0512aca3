/*
 * Six String fields carrying the old and new mobile numbers, a captcha, real name, identity card
 * and imei.
 */
package com.weldaro.rider.model.request.rider_info;

public class ChangeRiderMobileParams {
    public String oldMobile;
    public String newMobile;
    public String captcha;
    public String realName;
    public String identityCard;
    public String imei;
}
