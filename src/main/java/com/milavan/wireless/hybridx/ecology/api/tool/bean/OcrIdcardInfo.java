package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * Fields read from an ID card; the front gives the person, the back the authority and expiry.
 */
public class OcrIdcardInfo {
    public String name;
    public String gender;
    public String ethnicity;
    public String birthday;
    public String address;
    public String idcard;
    public String authority;
    public String expiry;
    public String side;
}
