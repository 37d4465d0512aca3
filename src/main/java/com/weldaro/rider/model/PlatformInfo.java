/*
 * Platform id and name, with the id kept as a string.
 */
package com.weldaro.rider.model;

public class PlatformInfo {

    public String platformId; //平台id
    public String name; // 平台名称

}
