package com.milavan.sdk.cnhybrid.weex.module.model;

/** A date as text and as milliseconds (also text). */
public class CNWXDate {
    public String date;
    public String time;

    public CNWXDate(String date, String time) {
        this.date = date;
        this.time = time;
    }
}
