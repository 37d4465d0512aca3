/*
 * Mutable record of device readings: OS version, CPU count and maximum frequency, memory sizes,
 * screen size and density, storage, months in use and ABI width. Every numeric field starts at
 * Status.UN_INIT's code (-924, or -924.0f for floats) and cpuArch starts at AbiType.UN_INIT, so a
 * field that was never filled can be told apart from a real reading. clone returns a
 * field-by-field copy.
 */
package com.milavan.wireless.divine.device.bean;

public class DeviceInfo implements Cloneable {

    /**
     * Android 系统版本
     */
    public int osVer = Status.UN_INIT.code;

    /*---------------- CPU ----------------*/

    /**
     * CPU 个数
     */
    public int cpuCount = Status.UN_INIT.code;

    /**
     * CPU 最大频率
     */
    public float cpuMaxFreq = Status.UN_INIT.code;


    /*---------------- 内存 ----------------*/

    /**
     * 系统内存大小
     */
    public long totalMemory = Status.UN_INIT.code;


    /**
     * 系统分给应用的内存大小
     */
    public long memoryClass = Status.UN_INIT.code;


    /**
     * 系统分给应用的最大内存
     */
    public long largeMemoryClass = Status.UN_INIT.code;


    /*----------------- 屏幕 ----------------*/

    /**
     * 屏幕宽度
     */
    public int screenWidth = Status.UN_INIT.code;


    /**
     * 屏幕高度
     */
    public int screenHeight = Status.UN_INIT.code;

    /**
     * 屏幕密度
     */
    public float screenDensity = Status.UN_INIT.code;


    /*------------------ 存储 ----------------*/

    /**
     * 内部存储空间大小
     */
    public int innerSize = Status.UN_INIT.code;


    /**
     * 内部存储空间可用大小
     */
    public int innerFree = Status.UN_INIT.code;


    /*------------------ 使用时长 -----------------*/

    /**
     * 手机使用时长，单位：月
     */
    public int useTimeAsMonth = Status.UN_INIT.code;


    /**
     * cpu版本，支持多少位
     */
    public AbiType cpuArch = AbiType.UN_INIT;

    @Override
    protected DeviceInfo clone() {
        try {
            // Object.clone copies each field; all are primitives or an enum constant, so the copy
            // shares no mutable state with the source.
            return (DeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Only reached if super.clone throws; callers then get a fresh instance with every
            // field back at its UN_INIT default rather than null or an exception.
            return new DeviceInfo();
        }
    }
}
