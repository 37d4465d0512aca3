/*
 * Reports device and CPU facts from android.os.Build, the cpu0 maximum-frequency sysfs file and
 * /proc/cpuinfo. The frequency is read once and kept in a static int. The /proc/cpuinfo fields are
 * parsed by QeryCPUInfo into static fields, guarded by mHasQuery, which each public getter sets
 * after querying. dump writes all of these to CNLog under the DEBUG tag, which triggers both file
 * reads.
 */
package com.milavan.sdk.base.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获取系统信息帮助类
 */

public class SystemInfo {

    public static String getProductModel() {
        return android.os.Build.MODEL;
    }	//产品型号
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    } //操作系统版本
    public static String getSDKVersion() {
        return android.os.Build.VERSION.SDK;
    }	//SDK版本
    public static String getHW() {
        return android.os.Build.HARDWARE;
    }    //硬件信息
    public static boolean isARM() {
        // Substring match: "armeabi-v7a" and "arm64-v8a" give true, "x86" gives false.
        return android.os.Build.CPU_ABI.contains("arm");
    }

    public static boolean isAndroidV4() {
        // Only the first character is checked: "4.4.2" gives true, "2.3.6" gives false, and "10"
        // gives true since it starts with '1'.
        char ch = getOSVersion().charAt(0);
        if(ch == '2' || ch =='3'){
            return false;
        }
        else{
            return true;
        }
    }

    public boolean isM3U8Supported() {
        if(!isAndroidV4())
            return false;

        return true;
    }

    public static void dump(){
        CNLog.d("DEBUG", "Product Model: " + getProductModel() + "," + getSDKVersion() + "," + getOSVersion());
        CNLog.d("DEBUG", "CPU_ABI: " + android.os.Build.CPU_ABI);
        CNLog.d("DEBUG", "CPU_ABI2: " + android.os.Build.CPU_ABI2);
        CNLog.d("DEBUG", "MANUFACTURER: " + android.os.Build.MANUFACTURER);
        CNLog.d("DEBUG", "BRAND: " + android.os.Build.BRAND);
        CNLog.d("DEBUG", "HARDWARE: " + getHW());
        CNLog.d("DEBUG", "TYPE: " + android.os.Build.TYPE);

        CNLog.d("DEBUG", "CPU FREQ: " + SystemInfo.GetCPUFreq());
        CNLog.d("DEBUG", "CPU NUM: "+SystemInfo.getCPUNum());
        CNLog.d("DEBUG", "CPUSerial: "+SystemInfo.getCPUSerial());
        CNLog.d("DEBUG", "CPUFeatures: "+SystemInfo.getCPUFeatures());
    }

    //----------------------------------------------------
    // 获得CPU频率接口
    //----------------------------------------------------
    final static private String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Zero marks "not read yet"; GetCPUFreq fills it on first use.
     */
    static private int MaxCpuFreq = 0;

    public static int GetCPUFreq() {
        // getMaxCpuFreq returns 1 on failure, not 0, so a failed read is cached and never retried.
        if (MaxCpuFreq == 0) {
            MaxCpuFreq = getMaxCpuFreq();
        }
        return MaxCpuFreq;
    }
    /**
     * 获取CPU最大频率（单位KHZ）
     *
     * 说明:
     *      文件读取失败返回 1
     */
    private static int getMaxCpuFreq() {
        // Value is in kHz, for example a file holding "1804800" yields 1804800; 1 stays as the
        // result when the file cannot be opened or read.
        int result = 1;
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader(kCpuInfoMaxFreqFilePath);
            br = new BufferedReader(fr);

            String line = br.readLine();
            // trim strips the trailing newline and spaces that would make parseInt throw.
            result = Integer.parseInt(line.trim());
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally{

            if(fr !=null ){
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
        return result;
    }

    //----------------------------------------------------
    // 获得CPU的一些基本信息接口
    //----------------------------------------------------

    private static String CPUName = "unknown";
    private static String CPUSerial = "unknown";
    private static String CPUFeatures = "swp half thumb fastmult neon";
    private static int MaxCpuNum = 1;
    /**
     * Set by each getter after QerySystemInfo so /proc/cpuinfo is parsed once across all four
     * getters.
     */
    private static boolean mHasQuery = false;

    /**
     * 获得CPU名称
     * @return 当获取失败时，返回“unknown”
     */
    public static String getCPUName(){
        if(!mHasQuery){
            QerySystemInfo();
            mHasQuery = true;
        }
        return CPUName;
    }

    /**
     * 获得CPU序列标示
     * @return 当获取失败时，返回"unknown"
     */
    public static String getCPUSerial(){
        if(!mHasQuery){
            QerySystemInfo();
            mHasQuery = true;
        }
        return CPUSerial;
    }

    /**
     * CPU特性
     * @return 当获取失败时，返回"swp half thumb fastmult neon"
     */
    public static String getCPUFeatures(){
        if(!mHasQuery){
            QerySystemInfo();
            mHasQuery = true;
        }
        return CPUFeatures;
    }

    /**
     * CPU核心数
     * @return  默认为 1
     */
    public static int getCPUNum(){
        if(!mHasQuery){
            QerySystemInfo();
            mHasQuery = true;
        }
        // Falls back to 1 when no "processor" line was counted, so callers never get zero cores.
        return (MaxCpuNum > 0) ? MaxCpuNum : 1;
    }

    public static void QerySystemInfo(){
        // QerySystemInfo does not set mHasQuery itself, so calling it directly before any getter
        // parses the file again each time.
        if(mHasQuery)
            return;

        QeryCPUInfo();

    }

    /**
     * 获取CPU的基本信息
     */
    private static void QeryCPUInfo(){

        // Defaults are restored first so keys missing from the file leave the documented fallback
        // values; MaxCpuNum restarts at 0 because it is counted up below.
        CPUName = "unknown";
        CPUSerial = "unknown";
        CPUFeatures = "swp half thumb fastmult neon";
        MaxCpuNum = 0;

        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // Splits on a colon with whitespace on both sides, limit 2 so later colons stay in
                // the value: "processor\t: 3" gives key "processor" and value "3"; lines without
                // that pattern are skipped.
                String[] pairs = line.split("\\s:\\s",2);
                if (pairs.length >= 2) {
                    String key = pairs[0].trim();
                    String value = pairs[1].trim();
                    // Keys are case-sensitive: "Processor" holds the CPU name, while each
                    // lowercase "processor" line is one core, so eight such lines give MaxCpuNum
                    // 8.
                    if(key.equals("Processor"))
                        CPUName = value;
                    else if(key.equals("processor"))
                        MaxCpuNum++;
                    else if(key.equals("Serial"))
                        CPUSerial = value;
                    else if(key.equals("Features"))
                        CPUFeatures = value;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
