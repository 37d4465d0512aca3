/*
 * Plain holder for an offline task's title, type, params and its onlyCanRun flag.
 */
package com.milavan.wireless.hybridx.ecology.api.offine.bean;

public class OfflineParams {
    public boolean onlyCanRun = true; //default true
    public String title;
    public String type;
    public String params;

}
