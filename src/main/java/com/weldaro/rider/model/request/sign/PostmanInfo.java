/*
 * Two optional Strings, jobType and postmanId; both CangPeiOrderSignRequest and Waybill hold a
 * PostmanInfo.
 */
package com.weldaro.rider.model.request.sign;

public class PostmanInfo {
    public String jobType; //非必填
    public String postmanId; //非必填
}
