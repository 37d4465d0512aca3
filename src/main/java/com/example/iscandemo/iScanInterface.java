/*
 * Wraps the system service that the Context returns for the name "idata", cast to IDataManager,
 * and forwards scanner control, settings, listener registration, config import and export, and
 * image calls to it. Most setters store a value under a fixed key through SetBooleanValue,
 * SetIntValue or SetStringValue, and the getters read keys back with fixed defaults of false, 0 or
 * "". The handle is fetched once in the constructor and shared by every method. isIScanPlus
 * instead checks by reflection whether the runtime's IDataManager class has
 * registerScanResultListener.
 */
package com.example.iscandemo;

import android.content.Context;
import android.os.IScanImageCallBackListener;
import android.os.IScanListener;
import android.os.IScanListener2;

import com.idata.IDataManager;

public class iScanInterface {

    private Context mContext;
    /**
     * Set once in the constructor and never reassigned. If the lookup gives null, getEngineType,
     * open, close, scan_start and scan_stop are the only methods that check for it before calling
     * the service.
     */
    private IDataManager iDataManager;

	/**
	 *
	 * @discription 扫描构造函数
	 * @param context 上下文
	 */
	public iScanInterface(Context context){

		// 得到句柄。 实例一个句柄，以便配置后续的扫描参数，以及开关扫描等操作都是使用这个句柄对句柄的扫描执行相关操作
		this.mContext=context;
		// Any code that holds this wrapper goes through this one handle, so settings written by
		// one method are the same keys that the generic getters further down read.
		iDataManager=(IDataManager) mContext.getSystemService("idata");

	}

	public int getEngineType(){
		if (iDataManager != null){
			return iDataManager.getEngineType();
		}
		// Returns 0 when no handle was obtained in the constructor.
		return 0;
	}

	/**
	 *
	 * @discription 通开扫描
	 */
	public void open(){
		if(iDataManager!=null){
			iDataManager.openScan();
		}
	}
	
	/**
	 *
	 * @discription 关闭扫描
	 */
	public void close(){
		if(iDataManager!=null){
			iDataManager.closeScan();
		}
	}

	/**
	 *
	 * @discription 开始扫描
	 */

	public void scan_start(){
		if(iDataManager!=null){
			iDataManager.startScan();
		}
	}

    public void scan_stop(){
		
		if(iDataManager!=null){
			iDataManager.stopScan();
		}

	}

	/**
	 *
	 * @discription  是否锁定触发开关 false未锁定
	 */

	public void lockScanKey(boolean LockScanKey ){
		iDataManager.SetBooleanValue("key_lock_Scankey", LockScanKey);
    }

	/**
	 *
	 * @discription 广播输出模式
	 */

	public void setOutputMode(int outputMode){
		iDataManager.SetIntValue("key_broadcast", outputMode);
	}

	/**
	 *
	 * @discription 扫描成功时是否播放声音
	 */

	public void enablePlayBeep(boolean playbeep){
		iDataManager.SetBooleanValue("key_beep", playbeep);
	}

	/**
	 *
	 * @discription 扫描失败时是否播放错误提示 key_fail_beep
	 */

	public void enableFailurePlayBeep(boolean failurePlayBeep ){

		iDataManager.SetBooleanValue("key_fail_beep", failurePlayBeep);

	}

	/**
	 *
	 * @discription 扫描成功时是否开启震动
	 *
	 */

	public void enablePlayVibrate(boolean playVibrate ){

		iDataManager.SetBooleanValue("key_vibrate", playVibrate);
	}

	/**
	 *
	 * @discription 是否打开补光灯
	 *
	 */

	public void lightSet(boolean intPut ){
		iDataManager.SetBooleanValue("key_light", intPut);
	}

	/**
	 *
	 * @discription 启动附加终结符
	 */

	public void enableAddKeyValue(int intPut ){
		 // Despite the method's name, this stores an int under "key_terminator", not a boolean
		 // switch.
		 iDataManager.SetIntValue("key_terminator", intPut);
	}

	/**
	 *
	 * @discription 前缀
	 */

	public void addPrefix(String intPut ){
		iDataManager.SetStringValue("key_prefix", intPut);
	}

	/**
	 *
	 * @discription 后缀
	 */

	public void addSuffix(String intPut ){
			iDataManager.SetStringValue("key_suffix", intPut);
	}

	/**
	 *
	 * @discription 过滤字符
	 */

	public void filterCharacter(String intPut ){
		iDataManager.SetStringValue("key_filter_character", intPut);
	}


	/**
	 *
	 * @discription  连续扫描
	 */

	public void continuousScan(boolean intPut ){

		iDataManager.SetBooleanValue("key_continus_scan", intPut);
	}

	/**
	 *
	 * @discription 高功率模式 智能触发key_effort
	 */

	public void effortScan(boolean intPut ){
		iDataManager.SetBooleanValue("key_effort", intPut);
	}

	/**
	 *
	 * @discription 超时时间
	 */

	public void setTimeOut(int timeOut){
		iDataManager.SetIntValue("key_outtime", timeOut);
	}

	/**
	 * @discription 连续扫描间隔时间
	 */

	public void setIntervalTime(int intervalTime){
		iDataManager.SetIntValue("key_interval_time", intervalTime);
    }

	/**
	 *
	 * @discription 指定输出编码
	 */

	public void setEncodeFormart(int charset){
		iDataManager.SetIntValue("key_charset", charset);
	}

	/**
	 *
	 * @discription 防止重复读取
	 */

	public void setDelete(boolean deletDectect){
		iDataManager.SetBooleanValue("key_deletect", deletDectect);
	}

	/**
	 *
	 * @discription reset
	 */

	public void resetScan(){
		iDataManager.resetScan();
	}

	/**
	 *
	 * @discription 设置聚焦模式
	 */

	public void setCenterMode(int mode){
		iDataManager.SetIntValue("key_center_mode", mode);
	}

	/**
	 *
	 * @discription 设置瞄准灯模式
	 */

	public void setAimLightMode(int mode){
		iDataManager.SetIntValue("key_aim_light", mode);
	}

	/**
	 *
	 * @discription 开启异形码的开关
	 */

	public void setMultiBarEnable( boolean enable){
		iDataManager.SetBooleanValue("key_decode_multi_enable", enable);
	}

	/**
	 *
	 * @discription 单双码的状态
	 */

	public void setMultiBarPreciseStatus( boolean Status){
		iDataManager.SetBooleanValue("key_decode_multy_exactlynbarcodes", Status);

	}

	/**
	 *
	 * @discription 异形码数量
	 */

	public void setMultiBarNumber(int number){
		iDataManager.SetIntValue("key_multi_number", number);
    }
	/* 设置读取aimid 出去前缀解析相关的数据 */
	public void setEnableAimID(boolean enabled){
		iDataManager.SetBooleanValue("key_enable_aimid", enabled);
	}
	/* 读取aimid 出去前缀解析相关的数据 */
	public boolean getEnableAimID(){
		// Reads the key that setEnableAimID writes, passing false as the default.
		return iDataManager.GetBooleanValue("key_enable_aimid",false);
	}

	/**
	 *
	 * @discription 条码种类开关
	 */
	public void setBarcodeEnable(int barcodeType,boolean enable){
		// This goes through SetBarcodeStatus with a type number rather than through a named key
		// like the other setters.
		iDataManager.SetBarcodeStatus(barcodeType, enable);
    }

	/* 开启定量 */
	public void setBatchReadingEnable(boolean enabled){
		iDataManager.SetBooleanValue("key_batch_reading", enabled);
	}

	/* 开启后退按键 */
	public void enableBackKey(Boolean enable){
		// Because enable is a Boolean object, it is auto-unboxed here, so passing null throws
		// NullPointerException. true writes the string "1" to the system property and false writes
		// "0".
		if (enable){
			iDataManager.SetSystemProperties("persist.sys.udef.backkey", "1");
        }else{
        	iDataManager.SetSystemProperties("persist.sys.udef.backkey", "0");
        }
    }

	/* 图片保存方式 */
	public void saveImageMode(int mode){
		iDataManager.SetIntValue("key_save_image", mode);
	}

	/* 设置广播action */
	public void setBroadcastAction(String action){
		iDataManager.SetStringValue("key_broad_action", action);
	}
	/* 设置广播lable */
	public void setBroadcastExtra(String extra){
		iDataManager.SetStringValue("key_broad_lable", extra);
	}

	/* 获取广播action */
	public String getBroadcastAction(){
		// The two broadcast getters read the keys written by setBroadcastAction and
		// setBroadcastExtra, and both pass "" as the default.
		return iDataManager.GetStringValue("key_broad_action", "");
	}
	/* 获取广播lable */
	public String getBroadcastExtra(){
		return iDataManager.GetStringValue("key_broad_lable", "");
	}


	/**版本信息 */
	public String getDecodeVersion(int version){
		return iDataManager.getDecodeVersion(version);
	}

	/**禁用部分功能 */
	public void setReleaseDecode( boolean  releasedecode ){
		// When true, continuous scan and the failure beep are switched off before the laser-only
		// flag is set. When false, only the flag is cleared, and those two keys keep whatever
		// values they already had.
		if (releasedecode) {
			iDataManager.SetBooleanValue("key_continus_scan", false);
			iDataManager.SetBooleanValue("key_fail_beep", false);
		}

		iDataManager.SetBooleanValue("decode_enable_laseronly", releasedecode);


	}

	/* 打开ocr */
	public void setOCREnable( boolean enable,int ocrtype){
		// Enabling writes 1 to property 3009 and ocrtype to 3008. Disabling writes 0 to both, so
		// ocrtype is ignored when enable is false.
		if(enable){
			iDataManager.setProperty(3009, 1);
			iDataManager.setProperty(3008, ocrtype);
		}else{
			iDataManager.setProperty(3009, 0);
			iDataManager.setProperty(3008, 0);
		}

	}

	public void setBooleanValue(String key , boolean  value){

		iDataManager.SetBooleanValue(key, value);

	}

	/**
	 * Passing a key such as "key_beep" reaches the same key that enablePlayBeep writes. The
	 * generic getters pass defaults of false, 0 and "" respectively.
	 */
	public boolean getBooleanValue(String key ){

		return iDataManager.GetBooleanValue(key, false);

	}

	public void setIntValue(String key , int  value){

		iDataManager.SetIntValue(key, value);

	}

	public int getIntValue(String key  ){

		return iDataManager.GetIntValue(key, 0);

	}

	public void setStringValue(String key , String  value){

		iDataManager.SetStringValue(key, value);

	}

	public String getStringValue(String key  ){

		return iDataManager.GetStringValue(key, "");

	}
	/*注册扫描  IScanListener*/
	public void registerScan( IScanListener value){
		iDataManager.registerScanListener(value);
	}
	/*反注册扫描  IScanListener*/
	public void unregisterScan( IScanListener value){
		iDataManager.unregisterScanListener(value);
	}

	/*注册扫描  IScanListener2*/
	public void registerScan2( IScanListener2 value){
		iDataManager.registerScanListener2(value);
	}
	/*反注册扫描  IScanListener2*/
	public void unregisterScan2( IScanListener2 value){
		iDataManager.unregisterScanListener2(value);
	}
	/*注册扫描  IScanImageCallBackListener*/
	public void registerScanImage( IScanImageCallBackListener value){
		iDataManager.registerScanImageListener(value);
	}
	/*反注册扫描  IScanImageCallBackListener*/
	public void unregisterScanImage( IScanImageCallBackListener value){
		iDataManager.unregisterScanImageListener(value);
	}

	/* 设置系统属性 */
	public void setProperty(String key,String value){
		// Unlike setStringValue, this goes through SetSystemProperties, the same call that
		// enableBackKey uses.
		iDataManager.SetSystemProperties(key, value);
	}

	public boolean userImportConfig( String path){

		int return_code = iDataManager.importConfig(path);

		// Only -1 counts as failure, so any other code, such as 0 or 2, returns true.
		// userExportConfig below applies the same rule.
		if (return_code == -1){
			return  false;
		}

		return true;
	}

	public boolean userExportConfig( String path ){
		int return_code =  iDataManager.exportConfig(path);

		if (return_code == -1){
			return  false;
		}
		return true;
	}
/*获取底层图片 */
	public byte[] getLastImage(){

		// Returns the byte array exactly as the service hands it back.
		return iDataManager.GetLastImage();
	}
	
	/* 检测系统是否提供 registerScanResultListener 接口 */
	public boolean isIScanPlus(){
		try {
			Class<?> caplass = Class.forName("com.idata.IDataManager");
			// getMethod throws when the method, or either class named by string, cannot be found,
			// and the catch below turns that into false. Finding the method returns true.
			Object cla = caplass.getMethod("registerScanResultListener", Class.forName("android.os.IScanResultListener"));
			if(cla != null){
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	public String decodeImage(String result){
		
		// Sends result straight to getImageDecode. decodeImagePlus reaches image decoding through
		// a string key instead.
		return iDataManager.getImageDecode(result);
	}

	public String decodeImagePlus(String args){
		
		// Builds the key by appending args after "get_idata_image_decode,". For example, args
		// "abc" reads the key "get_idata_image_decode,abc" through getStringValue, with "" as the
		// default.
		return getStringValue("get_idata_image_decode," + args);
	}
}
