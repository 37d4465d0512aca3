/*
 * Three Strings: identityNumber, name and faceImage.
 */
package com.weldaro.rider.model.request.rider_info;

public class IdentityFaceDetectionParams {
    public String identityNumber;
    public String name;
    public String faceImage;
}
