package com.milavan.wireless.divine.device.interfaces;

import com.milavan.wireless.divine.device.bean.AbiType;

/**
 * Supplies the raw values that fill DeviceInfo. isReady tells whether collection is complete;
 * memoryInfo, memoryLimit and storageInfo each pack several values into one array.
 */
public interface DeviceInfoCollector {

    /**
     * 是否已经准备好
     *
     * @return true 表示已经准备就绪，false 表示未准备就绪。
     */
    boolean isReady();

    /**
     * 获取当前系统版本
     */
    int osVersion();

    /**
     * 获取 CPU 个数
     */
    int cpuCount();

    /**
     * CPU 最大频率
     *
     * @param count 目标核数
     * @return 频率
     */
    float cpuMaxFreq(int count);

    /**
     * 获取当前的内存信息
     */
    long[] memoryInfo();

    /**
     * 内存大小限制
     */
    int[] memoryLimit();

    /**
     * 屏幕宽度
     */
    int screenWidth();

    /**
     * 屏幕高度
     */
    int screenHeight();


    /**
     * 获取屏幕像素密度
     */
    float screenDensity();

    /**
     * 获取存储信息
     */
    int[] storageInfo();


    /**
     * 获取 cpu 支持的位数
     */
    AbiType cpuArch();

    /**
     * 手机使用时长, 单位为月
     */
    int useTimeAsMonth();

    /**
     * 获取总内存大小
     */
    long totalMemory();

}
