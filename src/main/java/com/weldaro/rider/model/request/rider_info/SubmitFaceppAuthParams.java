/*
 * Public-field holder of the values sent when submitting this authentication: a type, several
 * image strings, name, identity number and extra strings.
 */
package com.weldaro.rider.model.request.rider_info;

public class SubmitFaceppAuthParams {
    public int type;
    public String bestImage;
    public String action1Image;
    public String action2Image;
    public String action3Image;
    public String delta;
    public String name;
    public String identityNumber;
    public String params;
    public String checkId;
    public String envImage;
}
