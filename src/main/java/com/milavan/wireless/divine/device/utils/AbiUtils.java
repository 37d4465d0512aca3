/*
 * Reports whether the device supports a 64-bit ABI, else a 32-bit one, else UN_INIT.
 */
package com.milavan.wireless.divine.device.utils;

import android.os.Build;

import com.milavan.wireless.divine.device.bean.AbiType;

/**
 * 判断设备支持的 CPU 架构位数
 */
public class AbiUtils {

    public static AbiType checkAbiType() {
        String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
        // A device listing both 64- and 32-bit ABIs counts as ABI_64.
        if (abis64 != null && abis64.length > 0) {
            return AbiType.ABI_64;
        }
        String[] abis32 = Build.SUPPORTED_32_BIT_ABIS;
        if (abis32 != null && abis32.length > 0) {
            return AbiType.ABI_32;
        }
        return AbiType.UN_INIT;
    }
}
