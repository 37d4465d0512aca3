/*
 * Ten String fields: rider name, three image URLs, certificate institution, city name and city id,
 * certificate date and id, and identity card. None of them are parsed or checked here.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitHealthCertificateParams {
    public String riderName;
    public String holdImageUrl;
    public String frontImageUrl;
    public String backImageUrl;
    public String certificateInstitution;
    public String certificateCityName;
    public String certificateCityId;
    public String certificateDate;
    public String certificateId;
    public String identityCard;
}
