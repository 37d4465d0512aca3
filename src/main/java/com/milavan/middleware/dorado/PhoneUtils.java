/*
 * Static device-inspection helpers whose results CNDoradoManager stores under the key constants
 * declared here. The VM kind is inferred from the SDK level and java.vm.version, YunOS from a
 * system property read through reflection plus the VM name, and x86 from a getprop subprocess.
 * formatPhone normalises a phone string on its own.
 */
package com.milavan.middleware.dorado;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtils {
    public static final String IMEI = "imei";
    public static final String SDK_VERSION = "sdk_version";
    public static final String MODEL = "model";
    public static final String BRAND = "brand";
    public static final String IS_YUN_OS = "isYunOS";
    public static final String VIRTUAL_MACHINE = "virtual_machine";
    public static final String IS_X86 = "isX86";

    public static String getImei(Context context) {
        return PhoneInfo.getImei(context);
    }

    public static String getVirtualMachine() {
        // Every non-ART case yields "dalvik"; for example SDK 19 with java.vm.version "2.1" gives
        // "art", "1.6" gives "dalvik", and SDK 10 also gives "dalvik".
        if (isARTMode()) {
            return "art";
        }
        if (isDalvikMode()) {
        }
        return "dalvik";
    }

    /**
     * @return true, if it is YunOS.
     */
    public static boolean isYunOS() {
        // The version property is read through reflection and the VM name from the Java runtime;
        // any reflection failure leaves them null, which counts as not YunOS.
        String version = null;
        String vmName = null;
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method getMethod = sysClass.getMethod("get", String.class);
            version = (String) getMethod.invoke(null, "ro.yunos.version");
            vmName = System.getProperty("java.vm.name");
        } catch (NoSuchMethodException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        // A non-blank property alone is enough: "1.0" counts as YunOS, while "  " trims to empty
        // and does not.
        return ((vmName != null && vmName.toLowerCase().contains("lemur"))
                || (version != null && version.trim().length() > 0));


    }

    /**
     * Reads the CPU ABI via getprop and checks whether it is x86.
     */
    public static boolean isX86CPU() {
        Process process = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        try {
            String property = null;
            String keyProcessor = "ro.product.cpu.abi";
            // Runs getprop as a child process and reads only the first line of its output.
            process = Runtime.getRuntime().exec("getprop " + keyProcessor);
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            property = input.readLine();
            // A null first line throws inside the try and the catch turns it into false; the
            // substring test also matches "x86_64".
            boolean value = property.contains("x86");
            if (value) {
                return value;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // The reader is closed, then the inner stream, then the process is destroyed, and
            // errors from each step are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean isDalvikMode() {
        // SDK 14 to 18 always count as Dalvik, SDK 19 and 20 depend on the first character of the
        // VM version, and every other level is false.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
            return true;
        }
        if (Build.VERSION.SDK_INT == 20 || Build.VERSION.SDK_INT == 19) {
            String vmVersion = System.getProperty("java.vm.version");
            if (vmVersion != null && vmVersion.startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isARTMode() {
        // Above SDK 20 always counts as ART; at 19 and 20 a VM version starting with "2" is
        // required.
        if (Build.VERSION.SDK_INT > 20) {
            return true;
        }
        if (Build.VERSION.SDK_INT == 20 || Build.VERSION.SDK_INT == 19) {
            String vmVersion = System.getProperty("java.vm.version");
            if (vmVersion != null && vmVersion.startsWith("2")) {
                return true;
            }
        }
        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Keeps only digits and strips at most one country prefix; for example "+86 123 4567 8901"
     * becomes "8612345678901" and then "12345678901". A null input throws on length().
     */
    public static String formatPhone(String phone) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < phone.length(); ++i) {
            if (Character.isDigit(phone.charAt(i))) {
                result.append(phone.charAt(i));
            }
        }

        String returnPhone = result.toString();

        if (returnPhone.startsWith("86")) {
            returnPhone = returnPhone.substring(2);
        } else if (returnPhone.startsWith("086")) {
            returnPhone = returnPhone.substring(3);
        } else if (returnPhone.startsWith("0086")) {
            returnPhone = returnPhone.substring(4);
        }

        // Numbers starting with 1 are capped at 11 digits and all others at 16; an empty input
        // stays empty.
        if (returnPhone.startsWith("1") && returnPhone.length() > 11) {
            returnPhone = returnPhone.substring(0, 11);
        } else if (returnPhone.length() > 16) {
            returnPhone = returnPhone.substring(0, 16);
        }

        return returnPhone;
    }
}
