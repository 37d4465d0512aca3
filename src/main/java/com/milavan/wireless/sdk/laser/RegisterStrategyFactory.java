/*
 * Chooses a scan-delivery strategy in a fixed priority. The remote config's delivery mode wins
 * when it is "1" (broadcast) or "0" (edit text). Otherwise, if either capture-picture flag is on,
 * the class from CustomDeviceConfig.findRegisterClass is created by reflection, falling back to
 * the caller's string. With both flags off, IDataRegisterImpl or SeuicRegisterImpl is picked from
 * the device config before the caller's string is used.
 */
package com.milavan.wireless.sdk.laser;

import android.text.TextUtils;

import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.custom.CustomDeviceConfig;
import com.milavan.wireless.sdk.laser.custom.IDataRegisterImpl;
import com.milavan.wireless.sdk.laser.custom.SeuicRegisterImpl;
import com.milavan.wireless.sdk.laser.orange.LaserScanOrangeConfig;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;

public class RegisterStrategyFactory {
    public static IRegisterStrategy getRegisterStrategy(String strategy){

        String deliverMode = null;
        IRegisterStrategy registerStrategy = null;
        LaserScanOrangeConfig.Config orangeConfig = OrangeConfigManager.getInstance(ContextUtil.getContext()).getHitConfig();
        if(orangeConfig!=null){
            deliverMode = orangeConfig.getDeliveryMode();
            // Any other mode, null included, leaves registerStrategy null and falls through to the
            // checks below.
            if(deliverMode!=null&&deliverMode.equals("1")){
                registerStrategy = new BroadcastRegisterImpl();
            }else if(deliverMode!=null&&deliverMode.equals("0")){
                registerStrategy = new EditTextRegisterImpl();
            }
        }

        if(registerStrategy!=null){
            return registerStrategy;
        }

        if(CapturePictConfig.enableCaptureSuccessPict|| CapturePictConfig.enableCaptureAbnormalPict){
            Class registerClass = CustomDeviceConfig.findRegisterClass();
            if(registerClass != null){
                try {
                    // Needs an accessible no-arg constructor. Any failure here, including a failed
                    // cast, is printed and the caller's string decides instead.
                    return (IRegisterStrategy) registerClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return getUserSet(strategy);
        }

        if(CustomDeviceConfig.findRegisterClass() == IDataRegisterImpl.class){
            return new IDataRegisterImpl();
        }else if (CustomDeviceConfig.isSeuicCNZS()){
            return new SeuicRegisterImpl();
        }

        return getUserSet(strategy);

    }

    private static IRegisterStrategy getUserSet(String strategy){
        // Matching is exact and case-sensitive, so "Broadcast", null or "" all end in the
        // edit-text default.
        if(!TextUtils.isEmpty(strategy)){
            if(strategy.equals("broadcast")){
                return new BroadcastRegisterImpl();
            }else if(strategy.equals("edittext")){
                return new EditTextRegisterImpl();
            }
        }
        return new EditTextRegisterImpl();
    }
}
