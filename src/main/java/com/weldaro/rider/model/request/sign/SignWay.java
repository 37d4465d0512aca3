package com.weldaro.rider.model.request.sign;

/**
 * For a non-door sign, code is the exact text UNKOWN as written, with name and remark empty.
 */
public class SignWay {
    public String code; //必填 非上门签的情况填UNKOWN
    public String name; //非必填 非上门签的情况为空
    public String remark;//非必填 非上门签的情况为空
}
