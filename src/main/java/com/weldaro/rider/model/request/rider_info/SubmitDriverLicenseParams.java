/*
 * Five Strings: rider name, license number, front image URL, and two dates kept as Strings.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitDriverLicenseParams {
    public String riderName;
    public String licenseNo;
    public String frontImageUrl;
    public String registDate;
    public String invalidDate;
}
