/*
 * Reads a flat XML settings file from external storage and turns it into a scanner parameter
 * entity. The constructor fixes the file path once. readSettings hands off to
 * loadSettingParameters, which calls parseXml to collect each child element of the root into a
 * name-to-text map and then looks for the RELEASE_SCAN_KEY_STOP_SCAN entry. parseXml is
 * synchronized, so concurrent reads on one instance run one at a time. The string constants name
 * the element keys the file may carry.
 */
package com.rscja.team.qcom.scanner;

import android.content.Context;
import android.util.Xml;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.rscja.deviceapi.entity.ScannerParameterEntity;
import com.rscja.team.qcom.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 参数XML读取器
 */
public class ScannerParamXmlReader {
	String tag ;

	public ScannerParamXmlReader(){
		try {
			// The path resolves to <external storage>/Scanner/data/KeyboardHelperParam.xml; it is
			// built only here and kept in the final filePath.
			String sdPath = String.valueOf(Environment.getExternalStorageDirectory());
			filePath = sdPath + File.separator + "Scanner" + File.separator + "data" + File.separator + paramfile;
			tag = "ScannerParameterUtility";
		} catch (Throwable t) {
			// Any throwable from the storage lookup is rethrown unchanged and unwrapped through
			// sneakyThrow.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or empty, and also when it parses but
	 * holds no RELEASE_SCAN_KEY_STOP_SCAN element.
	 */
	private ScannerParameterEntity loadSettingParameters(Context myContext) {
		ScannerParameterEntity sp = null;
		HashMap<String, String> paramlist = parseXml(this.filePath);
		if(paramlist != null && paramlist.size() != 0)
		{
			sp = new ScannerParameterEntity();
			// HashMap iteration order is unspecified, so other entries are logged before or after
			// the match in no fixed order.
			for (Map.Entry<String, String> entry : paramlist.entrySet()) {
				String key = entry.getKey();
				String val = entry.getValue(); 
				Logger2.debug(tag, String.format("setSettingParameterFromRecord key=%s,val=%s", key,val));
				switch(key){
					case RELEASE_SCAN_KEY_STOP_SCAN:
						// parseBoolean yields true only for the text "true" in any letter case;
						// "1", "yes" or an empty element all give false.
						sp.setReleaseScanKeyOnStopScan(Boolean.parseBoolean(val));
						// Returning here ends the loop at the first match, so the entity carries
						// just this one field and entries not yet visited are neither logged nor
						// read.
						return sp;
				}
			}
		}


		return null;
	}
	public ScannerParameterEntity readSettings(Context myContext){
		return loadSettingParameters(myContext);
	}

	private final String filePath ;
	private static final String paramfile = "KeyboardHelperParam.xml";
	public static final String GS1_PARSING = "GS1Parsing";
	public static final String BARCODE_NOT_REPEAT = "BarcodeNotRepeat";
	public static final String INTERCEPT_SCAN_KEY = "InterceptScanKey";
	public static final String BARCODE_FORMAT = "BarcodeFormat";
	public static final String UHF_CONTINUOUS = "UHFContinuous";
	public static final String VIBRATE = "Vibrate";//震动
	public static final String SUCCESS_SOUND = "SuccessSound";//成功提示音
	public static final String SCAN_TIME_OUT = "ScanTimeOut";
	public static final String BARCODE_CONTINUOUS_SCAN = "BarcodeContinuousScan";//连续扫描
	public static final String BARCODE_CONTINUOUS_SCAN_TIME_OUT = "BarcodeContinuousScanTimeOut";//连续扫描超时
	public static final String BARCODE_CONTINUOUS_SCAN_INTERVAL_TIME = "BarcodeContinuousScanIntervalTime";//连续扫描间隔时间
	public static final String RFID_LF_LAST_4_BYTES = "RFID_LF_Last4Bytes";//RFID LF
	public static final String RELEASE_SCAN_KEY_STOP_SCAN = "ReleaseScanKeySotpScan";
	public static final String BARCODE_CONTINUOUS_SCAN_MODE = "BarcodeContinuousScanMode";//连续模式
	public static final String SCAN_AUXILIARY_LIGHT = "ScanAuxiliaryLight";
	public static final String ILLUMINATION_POWER_LEVEL = "IlluminationPowerLevel";
	public static final String SCANNER_FIRST_SET_SCAN_P = "Scanner_FirstSetScanP";
	public static final String SCANNER_DEBUG = "Scanner_Debug";
	public static final String SCANNER_FIRST_INIT = "Scanner_FirstInit";
	public static final String ENTER = "Enter";
	public static final String TAB = "Tab";
	public static final String SPACE = "Space";
	public static final String COASIA_MIRROR = "CoAsiaMirror";
	public static final String SCANNER_SORT = "Scanner_Sort";
	public static final String OUTPUT_MODE = "OutputMode";
	public static final String UHF_CONTINUOUS_SCAN_TIME_OUT = "UHFContinuousScanTimeOut";
	public static final String RFID_FORMAT = "RFIDFormat";
	public static final String UHF_CONTINUOUS_SCAN_INTERVAL_TIME = "UHFContinuousScanIntervalTime";
	public static final String SCAN_FAILURE_SOUND = "ScanFailureSound";
	public static final String SCAN_FAILURE_BROADCAST = "ScanFailureBroadcast";

	/**
	 * Maps each element name under the root to its text and returns null if the file is absent or
	 * any read or parse error occurs; a later element with the same name overwrites an earlier
	 * one.
	 */
	private synchronized HashMap<String, String> parseXml(String sFilePath) {
		HashMap<String, String> map = null;
		String key = null;
		String val = null;
		FileInputStream paramin = null;
		try {
			File paramxml = new File(sFilePath);
			if (!paramxml.exists()) {
				Logger2.debug(tag, "getXMLData xml路径不存在　path=" + sFilePath);
				return null;
			}

			paramin = new FileInputStream(paramxml);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(paramin, "UTF-8");
			int event = pullParser.getEventType();

			// Event codes are the XmlPullParser constants: 0 is START_DOCUMENT, 1 is END_DOCUMENT
			// and 2 is START_TAG, so the loop runs until the end of the document.
			while (event != 1) {
				switch (event) {
				case 0:
					// The map exists only once the start-of-document event, the parser's first
					// event, has been seen, which is why the put below checks for null.
					map = new HashMap();
					break;
				case 2:
					if (!pullParser.getName().equals("root")) {
						key = pullParser.getName();
						// nextText reads the element's text and moves past its end tag; an element
						// holding child elements makes it throw, so the whole parse returns null.
						// For <root><Vibrate>true</Vibrate></root> the map becomes {Vibrate=true}.
						val = pullParser.nextText();
						if (map != null)
							map.put(key, val);
					}
					break;
				default:
				}

				event = pullParser.next();
			}
		} catch (Exception e) {
			Logger2.debug(tag, "-------getXMLData()------excepion=" + e.getMessage());
			return null;
		} finally {
			// The stream is closed on every path once opened, including the error return; a
			// failure to close is only logged.
			if (paramin != null) {
				try {
					paramin.close();
				} catch (Exception e) {
					Logger2.debug(tag, "-------getXMLData()------close excepion=" + e.getMessage());
				}
			}
		}

		return map;
	}

	// 不声明受检异常而直接重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// as is while the compiler sees no checked exception.
		throw (T) thrown;
	}
	
}
