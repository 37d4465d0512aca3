// Stand-in for the Chainway (rscja) scanner API's IScanner (com.rscja.scanner): the keyboard-emulation scanner settings.
package com.rscja.scanner;

import android.content.Context;

import com.rscja.deviceapi.entity.ScannerParameterEntity;

public interface IScanner {
    void close(Context context);

    void disableFunction(Context context, int disable);

    void enableAuxiliaryLight(Context context, boolean enable);

    void enableBarcodeNotRepeat(Context context, boolean enable);

    void enableBlockScankey(Context context, boolean block);

    void enableEnter(Context context, boolean enable);

    void enableFunction(Context context, int enable);

    void enablePlayFailureSound(Context context, boolean enable);

    void enablePlaySuccessSound(Context context, boolean enable);

    void enableScanOnRelease(Context context, boolean enable);

    void enableTAB(Context context, boolean enable);

    void enableVibrate(Context context, boolean enable);

    void filterCharacter(Context context, String minFilterString);

    void getLastDecImage(Context context);

    ScannerParameterEntity getScannerParameter(Context context);

    void interceptTrimLeft(Context context, int trimLeft);

    void interceptTrimRight(Context context, int trimRight);

    boolean isUhfWorking(Context context);

    void open(Context context);

    void resetScan(Context context);

    void setBarcodeContinuousMode(Context context, int mode);

    void setBarcodeEncodingFormat(Context context, int encodingFormat);

    void setContinuousScan(Context context, boolean enable);

    void setContinuousScanIntervalTime(Context context, int time);

    void setContinuousScanIntervalTimeRFID(Context context, int time);

    void setContinuousScanRFID(Context context, boolean enable);

    void setContinuousScanTimeOut(Context context, int time);

    void setContinuousScanTimeOutRFID(Context context, int time);

    void setGroupSeparator(Context context, boolean enable);

    void setOnUhfWorkStateListener(Context context, OnUhfWorkStateListener listener);

    void setOutputMode(Context context, int mode);

    void setParam_zebra(Context context, int p1, int p2);

    void setPrefix(Context context, String prefix);

    void setRFIDEncodingFormat(Context context, int encodingFormat);

    void setReleaseScan(Context context, boolean enable);

    void setScanFailureBroadcast(Context context, boolean open);

    void setScanKey(Context context, int p1, int []keys);

    void setScanOutTime(Context context, int time);

    void setScanResultBroadcast(Context context, String action, String broadcastPermission);

    void setScanResultBroadcastRFID(Context context, String action, String broadcastPermission);

    void setSuffix(Context context, String suffix);

    void setUHFMode(Context context, int modeIndex);

    void setUHFPower(Context context, int power);

    void setVirtualScanButton(Context context, int keyCode);

    void startScan(Context context, int timeout);

    void stopScan(Context context, int timeout);
}
