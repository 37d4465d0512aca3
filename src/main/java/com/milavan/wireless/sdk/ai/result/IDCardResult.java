/*
 * Plain holder for one recognised ID card side: the card image plus text fields such as name,
 * number, sex, birth date, address, issuing authority and expiry. All fields are public and stay
 * unset unless assigned, except type, which defaults to idcard.
 */
package com.milavan.wireless.sdk.ai.result;

import android.graphics.Bitmap;

public class IDCardResult {
    /**
     * 类型
     */
    public String type = "idcard";
    /**
     * 正反面标志
     *
     * front 正面
     * back 反面
     */
    public String side;
    /**
     * 身份证Bitmap
     */
    public Bitmap image;
    /**
     * 名字
     */
    public String name;

    /**
     * 身份证号
     */
    public String number;

    /**
     * 性别
     */
    public String sex;
    /**
     * 民族
     */
    public String ethnicity;
    /**
     * 出生日期。
     * 年.月.日
     */
    public String birth;
    /**
     * 地址
     */
    public String address;
    /**
     *签发机关
     */
    public String authority;
    /**
     * 有效期限
     */
    public String expiry;

    /**
     * Lists every field; image prints through Bitmap's own toString, and unset fields print as
     * null.
     */
    @Override
    public String toString() {
        return "IDCardResult{" +
                "type='" + type + '\'' +
                ", side='" + side + '\'' +
                ", image=" + image +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", sex='" + sex + '\'' +
                ", ethnicity='" + ethnicity + '\'' +
                ", birth='" + birth + '\'' +
                ", address='" + address + '\'' +
                ", authority='" + authority + '\'' +
                ", expiry='" + expiry + '\'' +
                '}';
    }
}
