/*
 * Chooses between two IScanner implementations and forwards each interface call to one of them. It
 * is a lazily created singleton; the constructor picks the newer implementation on Android 9 (API
 * 28) and above and the legacy one below that. Most calls first run checkScanner, which, while the
 * legacy implementation is active, reads a Scanner_versionName system setting once and switches to
 * the newer implementation if its leading number is 7 or higher. A few calls skip that check and
 * always go to the newer implementation, whichever one is current.
 */
package com.rscja.team.qcom.scanner;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;
import com.rscja.deviceapi.entity.ScannerParameterEntity;
import com.rscja.scanner.IScanner;
import com.rscja.scanner.OnUhfWorkStateListener;

/**
 * 根据系统版本在两种扫描实现之间转发调用
 */
public class ScannerProxy implements IScanner {
	/**
	 * volatile lets the double-checked locking in getInstance hand a fully constructed object to
	 * other threads.
	 */
	private static volatile ScannerProxy instance;
	String tag = "DeviceAPI_ScannerUtil" ;
	/**
	 * Both candidates are fetched when the singleton is built; currentScanner always points at one
	 * of them.
	 */
	private IScanner legacyScanner = LegacyScanner.getInstance();
	private IScanner scanner70 = NewActionUtility.getInstance() ;
	private IScanner currentScanner = null ;
	/**
	 * Cleared after the first version check made with a context, so the settings lookup is not
	 * repeated on later calls.
	 */
	private boolean firstCheck = true;
	private ScannerProxy(){
		if(isPieOrLater()){
			currentScanner = scanner70 ;
		}else{
			currentScanner = legacyScanner ;
		}
	}
	public static ScannerProxy getInstance(){
		if(instance == null){
			// The second null test inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (ScannerProxy.class){
				if(instance == null){
					instance = new ScannerProxy();
				}
			}
		}
		return instance ;
	}


	private static boolean isPieOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}
	/**
	 * Switches forwarding to the newer implementation; nothing in this class switches back to the
	 * legacy one.
	 */
	public void useScanner70(){
		Log.d(tag,"setScanner70") ;
		currentScanner = scanner70 ;
	}

	@Override
	public void close(Context context) {
		// Forwarding methods run the check first so the implementation choice is settled before
		// the call is dispatched.
		checkScanner(context);
		currentScanner.close(context);
	}

	@Override
	public void disableFunction(Context context, int disable) {
		checkScanner(context);
		currentScanner.disableFunction(context,disable);
	}

	@Override
	public void enableAuxiliaryLight(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enableAuxiliaryLight(context,enable);
	}

	@Override
	public void enableBarcodeNotRepeat(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enableBarcodeNotRepeat(context,enable);
	}

	@Override
	public void enableBlockScankey(Context context, boolean block) {
		// Goes straight to the newer implementation without checkScanner; the same holds for every
		// other method here that calls scanner70 directly.
		scanner70.enableBlockScankey(context,block);
	}

	@Override
	public void enableEnter(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enableEnter(context,enable);
	}

	@Override
	public void enableFunction(Context context, int enable) {
		checkScanner(context);
		currentScanner.enableFunction(context,enable);
	}

	@Override
	public void enablePlayFailureSound(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enablePlayFailureSound(context,enable);
	}

	@Override
	public void enablePlaySuccessSound(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enablePlaySuccessSound(context,enable);
	}

	@Override
	public void enableScanOnRelease(Context context, boolean enable) {
		scanner70.enableScanOnRelease(context,enable);
	}

	@Override
	public void enableTAB(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enableTAB(context,enable);
	}

	@Override
	public void enableVibrate(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.enableVibrate(context,enable);
	}

	@Override
	public void filterCharacter(Context context, String minFilterString) {
		checkScanner(context);
		currentScanner.filterCharacter(context,minFilterString);
	}

	@Override
	public void getLastDecImage(Context context) {
		scanner70.getLastDecImage(context);
	}

	@Override
	public ScannerParameterEntity getScannerParameter(Context context) {
		return scanner70.getScannerParameter(context);
	}

	@Override
	public void interceptTrimLeft(Context context, int trimLeft) {
		checkScanner(context);
		currentScanner.interceptTrimLeft(context,trimLeft);
	}

	@Override
	public void interceptTrimRight(Context context, int trimRight) {
		checkScanner(context);
		currentScanner.interceptTrimRight(context,trimRight);
	}

	@Override
	public boolean isUhfWorking(Context context) {
		return scanner70.isUhfWorking(context);
	}

	@Override
	public void open(Context context) {
		checkScanner(context);
		currentScanner.open(context);
	}

	@Override
	public void resetScan(Context context) {
		checkScanner(context);
		currentScanner.resetScan(context);
	}

	@Override
	public void setBarcodeContinuousMode(Context context, int mode) {
		scanner70.setBarcodeContinuousMode(context,mode);
	}

	@Override
	public void setBarcodeEncodingFormat(Context context, int encodingFormat) {
		checkScanner(context);
		currentScanner.setBarcodeEncodingFormat(context,encodingFormat);
	}

	@Override
	public void setContinuousScan(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.setContinuousScan(context,enable);
	}

	@Override
	public void setContinuousScanIntervalTime(Context context, int time) {
		checkScanner(context);
		currentScanner.setContinuousScanIntervalTime(context,time);
	}

	@Override
	public void setContinuousScanIntervalTimeRFID(Context context, int time) {
		checkScanner(context);
		currentScanner.setContinuousScanIntervalTimeRFID(context,time);
	}

	@Override
	public void setContinuousScanRFID(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.setContinuousScanRFID(context,enable);
	}

	@Override
	public void setContinuousScanTimeOut(Context context, int time) {
		checkScanner(context);
		currentScanner.setContinuousScanTimeOut(context,time);
	}

	@Override
	public void setContinuousScanTimeOutRFID(Context context, int time) {
		checkScanner(context);
		currentScanner.setContinuousScanTimeOutRFID(context,time);
	}

	@Override
	public void setGroupSeparator(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.setGroupSeparator(context,enable);
	}

	@Override
	public void setOnUhfWorkStateListener(Context context, OnUhfWorkStateListener listener) {
		scanner70.setOnUhfWorkStateListener(context,listener);
	}

	@Override
	public void setOutputMode(Context context, int mode) {
		checkScanner(context);
		currentScanner.setOutputMode(context,mode);
	}

	@Override
	public void setParam_zebra(Context context, int p1, int p2) {
		checkScanner(context);
		currentScanner.setParam_zebra(context,p1,p2);
	}

	@Override
	public void setPrefix(Context context, String prefix) {
		checkScanner(context);
		currentScanner.setPrefix(context,prefix);
	}

	@Override
	public void setRFIDEncodingFormat(Context context, int encodingFormat) {
		checkScanner(context);
		currentScanner.setRFIDEncodingFormat(context,encodingFormat);
	}

	@Override
	public void setReleaseScan(Context context, boolean enable) {
		checkScanner(context);
		currentScanner.setReleaseScan(context,enable);
	}

	@Override
	public void setScanFailureBroadcast(Context context, boolean open) {
		checkScanner(context);
		currentScanner.setScanFailureBroadcast(context,open);
	}

	@Override
	public void setScanKey(Context context, int p1, int []keys) {
		checkScanner(context);
		currentScanner.setScanKey(context,p1,keys);
	}

	@Override
	public void setScanOutTime(Context context, int time) {
		checkScanner(context);
		currentScanner.setScanOutTime(context,time);
	}

	@Override
	public void setScanResultBroadcast(Context context, String action, String broadcastPermission) {
		checkScanner(context);
		currentScanner.setScanResultBroadcast(context,action,broadcastPermission);
	}

	@Override
	public void setScanResultBroadcastRFID(Context context, String action, String broadcastPermission) {
		checkScanner(context);
		currentScanner.setScanResultBroadcastRFID(context,action,broadcastPermission);
	}

	@Override
	public void setSuffix(Context context, String suffix) {
		checkScanner(context);
		currentScanner.setSuffix(context,suffix);
	}

	@Override
	public void setUHFMode(Context context, int modeIndex) {
		scanner70.setUHFMode(context,modeIndex);
	}

	@Override
	public void setUHFPower(Context context, int power) {
		checkScanner(context);
		currentScanner.setUHFPower(context,power);
	}

	@Override
	public void setVirtualScanButton(Context context, int keyCode) {
		scanner70.setVirtualScanButton(context,keyCode);
	}

	@Override
	public void startScan(Context context, int timeout) {
		checkScanner(context);
		currentScanner.startScan(context,timeout);
	}

	@Override
	public void stopScan(Context context, int timeout) {
		checkScanner(context);
		currentScanner.stopScan(context,timeout);
	}
	/**
	 * Does real work at most once: it returns at once when the newer implementation is active, or
	 * when an earlier call with a non-null context has already checked.
	 */
	private void checkScanner(Context context){
		try {
			if(this.currentScanner == scanner70){
				return;
			}
			Log.d(tag,"iScanner != newActionUtility") ;
			if(!firstCheck){
				return;
			}
			// With a null context nothing is read and firstCheck stays true, so the next call that
			// has a context still performs the check.
			if(context != null){

				try {
					String strName = Settings.System.getString(context.getContentResolver(), "Scanner_versionName");
					// The version code is only logged; the decision rests on the version name
					// alone.
					int code = Settings.System.getInt(context.getContentResolver(), "Scanner_versionCode",0);
					Log.d(tag,"strName="+strName + " code="+code) ;
					// Only dotted names are parsed. Example: "7.2.1" splits to "7", and 7 >= 7
					// switches forwarding; "6.9" gives 6 and stays legacy.
					if(strName != null && strName.contains(".") && strName.length() >=2) {
						// A non-numeric leading part such as "v7.1" throws NumberFormatException,
						// which is caught below and leaves the legacy implementation in place.
						int first = Integer.parseInt(strName.split("\\.")[0]);
						if(first >= 7){
							useScanner70();
						}
					}
				} catch (Exception e) {
					Log.d(tag,"setScanner ex="+e.toString()) ;
				}
				// Set even after a failed or negative check, so the version check never runs again
				// for this instance.
				firstCheck = false ;
			}
		} catch (Throwable t) {
			// Any other throwable escapes unchanged and unwrapped through sneakyThrow.
			throw sneakyThrow(t);
		}
	}

	// 不声明受检异常而直接重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
