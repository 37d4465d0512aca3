/*
 * Switches OTG and related power on the device by writing a one-byte on or off flag to kernel
 * sysfs nodes. The single method reads the project name and an optional node-path property from
 * the device settings, and those two values choose which nodes get written. Failures are logged
 * and reported as false rather than thrown.
 */
package com.obrovik.usdk.util;

import android.device.DeviceManager;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class OtgUtils {
    private static final String NODE_53C_1 = "/sys/devices/soc/soc:sectrl/ugp_ctrl/gp_pogo_5v_ctrl/enable";
    private static final String NODE_53C_2 = "/sys/devices/soc/soc:sectrl/ugp_ctrl/gp_otg_en_ctrl/enable";
    private static final String NODE_53_1  = "/sys/devices/soc/c170000.serial/pogo_uart";
    private static final String NODE_53_2  = "/sys/devices/virtual/Usb_switch/usbswitch/function_otg_en";
    private static final String NOde_53X = "/sys/kernel/kobject_pogo_otg_status/pogo_otg_status";
    /**
     * 开关GPIO
     *
     * @param enable true writes "1" to the nodes, false writes "0"
     * @return true if the nodes were written, false on an exception
     */
    public static boolean set53GPIOEnabled(boolean enable) {
        // The project name picks the branch below; a null name matches none of the listed
        // projects, so it falls to the else branch.
        String projectName = new DeviceManager().getSettingProperty("pwv.project");
        LogUtils.v("OtgUtils", "projectName == " + projectName+ "        enable == " + enable);

        // When this property is set, it names the node to write instead of the fixed paths; a null
        // or empty value selects the fixed pair.
        String nodepath_pogo5ven = new DeviceManager().getSettingProperty("persist.sys.pogopin.otg5v.en");
        byte[] onCode = {0x31};
        byte[] offCode = {0x30};
        FileOutputStream fos1 = null;
        FileOutputStream fos2 = null;
        try {
            // These three projects always write the fixed UART node and then the 5V node, ignoring
            // the property.
            if (TextUtils.equals(projectName, "SQ53") || TextUtils.equals(projectName, "SQ53Q")
                || TextUtils.equals(projectName, "SQ53Z")) {
                LogUtils.v("OtgUtils", "53Q、53Z Power");
                fos1 = new FileOutputStream(NODE_53_1);
                byte[] value1 = enable ? onCode: offCode;
                fos1.write(value1);
                // pogo 5v
                fos2 = new FileOutputStream(NODE_53C_1);
                byte[] value2 = enable ? onCode: offCode;
                fos2.write(value2);
            } else {
                if (!TextUtils.isEmpty(nodepath_pogo5ven)) {
                    LogUtils.v("OtgUtils","节点"+ "nodepath_pogo5ven");
                    fos1 = new FileOutputStream(nodepath_pogo5ven);
                    byte[] value1 = enable ? onCode: offCode;
                    fos1.write(value1);
                    // Only SQ53X also writes its status node, and only after the property node was
                    // written.
                    if (TextUtils.equals(projectName, "SQ53X")) {
                        LogUtils.v("OtgUtils","节点"+ "SQ53X");
                        fos2 = new FileOutputStream(NOde_53X);
                        byte[] values1 = enable ? onCode: offCode;
                        fos2.write(values1);
                    }
                } else {
                    // With no property path, both fixed control nodes are written, the 5V node
                    // before the OTG node.
                    LogUtils.v("OtgUtils","节点"+ "NODE_53C_1");
                    // otg5v
                    fos1 = new FileOutputStream(NODE_53C_1);
                    byte[] value1 = enable ? onCode : offCode;
                    fos1.write(value1);
                    // otg
                    fos2 = new FileOutputStream(NODE_53C_2);
                    byte[] value2 = enable ?onCode : offCode;
                    fos2.write(value2);
                }
            }
            // Reached only when every write in the chosen branch succeeded; an exception at any
            // write skips the remaining writes.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.v("OtgUtils", "Exception:"+ex.getMessage());
        } finally {
            // Runs on both success and failure, closing whichever streams were opened.
            try {
                if (fos1 != null) {
                    fos1.close();
                }
                if (fos2 != null) {
                    fos2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception.
        return false;
    }
}
