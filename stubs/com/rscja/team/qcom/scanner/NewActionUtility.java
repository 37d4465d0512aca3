// Stand-in for the Chainway (rscja) scanner service binding of system 7+ (com.rscja.team.qcom.scanner): no scanner service here; settings are accepted and ignored, no barcode is ever read.
package com.rscja.team.qcom.scanner;

import android.content.Context;

import com.rscja.deviceapi.entity.ScannerParameterEntity;
import com.rscja.scanner.IScanner;
import com.rscja.scanner.OnUhfWorkStateListener;

public class NewActionUtility implements IScanner {
    private static NewActionUtility sInstance;
    private final ScannerParameterEntity parameters = new ScannerParameterEntity();

    public static synchronized NewActionUtility getInstance() {
        if (sInstance == null) sInstance = new NewActionUtility();
        return sInstance;
    }

    @Override
    public void close(Context context) {
    }

    @Override
    public void disableFunction(Context context, int disable) {
    }

    @Override
    public void enableAuxiliaryLight(Context context, boolean enable) {
    }

    @Override
    public void enableBarcodeNotRepeat(Context context, boolean enable) {
    }

    @Override
    public void enableBlockScankey(Context context, boolean block) {
    }

    @Override
    public void enableEnter(Context context, boolean enable) {
    }

    @Override
    public void enableFunction(Context context, int enable) {
    }

    @Override
    public void enablePlayFailureSound(Context context, boolean enable) {
    }

    @Override
    public void enablePlaySuccessSound(Context context, boolean enable) {
    }

    @Override
    public void enableScanOnRelease(Context context, boolean enable) {
    }

    @Override
    public void enableTAB(Context context, boolean enable) {
    }

    @Override
    public void enableVibrate(Context context, boolean enable) {
    }

    @Override
    public void filterCharacter(Context context, String minFilterString) {
    }

    @Override
    public void getLastDecImage(Context context) {
    }

    @Override
    public ScannerParameterEntity getScannerParameter(Context context) {
        return parameters;
    }

    @Override
    public void interceptTrimLeft(Context context, int trimLeft) {
    }

    @Override
    public void interceptTrimRight(Context context, int trimRight) {
    }

    @Override
    public boolean isUhfWorking(Context context) {
        return false;
    }

    @Override
    public void open(Context context) {
    }

    @Override
    public void resetScan(Context context) {
    }

    @Override
    public void setBarcodeContinuousMode(Context context, int mode) {
    }

    @Override
    public void setBarcodeEncodingFormat(Context context, int encodingFormat) {
    }

    @Override
    public void setContinuousScan(Context context, boolean enable) {
    }

    @Override
    public void setContinuousScanIntervalTime(Context context, int time) {
    }

    @Override
    public void setContinuousScanIntervalTimeRFID(Context context, int time) {
    }

    @Override
    public void setContinuousScanRFID(Context context, boolean enable) {
    }

    @Override
    public void setContinuousScanTimeOut(Context context, int time) {
    }

    @Override
    public void setContinuousScanTimeOutRFID(Context context, int time) {
    }

    @Override
    public void setGroupSeparator(Context context, boolean enable) {
    }

    @Override
    public void setOnUhfWorkStateListener(Context context, OnUhfWorkStateListener listener) {
    }

    @Override
    public void setOutputMode(Context context, int mode) {
    }

    @Override
    public void setParam_zebra(Context context, int p1, int p2) {
    }

    @Override
    public void setPrefix(Context context, String prefix) {
    }

    @Override
    public void setRFIDEncodingFormat(Context context, int encodingFormat) {
    }

    @Override
    public void setReleaseScan(Context context, boolean enable) {
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean open) {
    }

    @Override
    public void setScanKey(Context context, int p1, int []keys) {
    }

    @Override
    public void setScanOutTime(Context context, int time) {
    }

    @Override
    public void setScanResultBroadcast(Context context, String action, String broadcastPermission) {
    }

    @Override
    public void setScanResultBroadcastRFID(Context context, String action, String broadcastPermission) {
    }

    @Override
    public void setSuffix(Context context, String suffix) {
    }

    @Override
    public void setUHFMode(Context context, int modeIndex) {
    }

    @Override
    public void setUHFPower(Context context, int power) {
    }

    @Override
    public void setVirtualScanButton(Context context, int keyCode) {
    }

    @Override
    public void startScan(Context context, int timeout) {
    }

    @Override
    public void stopScan(Context context, int timeout) {
    }
}
