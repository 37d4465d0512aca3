/*
 * Eight Strings: three image URLs, owner name, plate number, car type, plate registration date and
 * car category; the date stays a String and is not parsed.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitDrivingLicenseParams {
    public String carHeadImageUrl;
    public String frontImageUrl;
    public String backImageUrl;
    public String carOwnerName;
    public String carPlateNo;
    public String carType;
    public String plateRegistDate;
    public String carCategory;
}
