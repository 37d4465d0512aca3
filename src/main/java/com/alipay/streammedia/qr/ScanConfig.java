/*
 * Loads scan settings from a JSON file named scanConfig.json inside a caller-supplied folder,
 * checks them with an additive checksum, and copies them into the shared ScanConfigInfo singleton.
 * parseParamFromLocalFile records the folder path, makes sure the folder exists, reads and parses
 * the file, and runs scanConfigFileVerify. Only when the checksum matches does it call
 * fillScanConfig2JniVar to push each value through a ScanConfigInfo setter. The outcome is kept in
 * isConfigVerified and read back through getScanConfigFileVerify. writeScanConfigToFile takes no
 * path argument, so it depends on a non-empty path that an earlier parseParamFromLocalFile call
 * stored in mScanFilePath.
 */
package com.alipay.streammedia.qr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanConfig
{
	/**
	 * Tag passed to every android.util.Log call in this class.
	 */
	private static final String TAG = "ScanConfig";

	/**
	 * Not read by any code in this class; the folder path comes only from the scanFilePath
	 * argument of parseParamFromLocalFile.
	 */
	private static final String SCAN_CONFIG_FOLDER_NAME = "scanConfig";
	/**
	 * File name that both reading and writing join onto mScanFilePath, so both use the same file.
	 */
	private static final String SCAN_CONFIG_FILE = "scanConfig.json";
	/**
	 * Not used as a JSON key here; it is returned by getConfigKey and used as a log prefix in
	 * calcConfigStringCheckSum.
	 */
	private static final String CONTENT_CONFIG_KEY = "ScanAlgConfig";

	/**
	 * Holds the single instance that getInstance creates lazily and returns on every later call.
	 */
	private static volatile ScanConfig sInstance = null;
	/**
	 * Synchronized, so concurrent first calls create one instance and every caller gets that same
	 * object; each call takes the class lock, even after creation.
	 */
	public static synchronized ScanConfig getInstance()
	{
		if (sInstance != null)
			return sInstance;
		else 
		{
			sInstance = new ScanConfig();
			return sInstance;
		}
	}

	/**
	 * Result of the most recent checksum check. It starts false, is set by scanConfigFileVerify,
	 * and is forced to false when the config file is missing.
	 */
	private boolean isConfigVerified = false; // check config file, default is false
	/**
	 * Folder that holds scanConfig.json. It stays empty until parseParamFromLocalFile gets a
	 * non-empty path, and while it is empty both reading and writing stop early.
	 */
	private String  mScanFilePath = "";

	/**
	 * Works the same as assigning res directly to isConfigVerified.
	 */
	private void setScanConfigFileVerify(boolean res)
	{
		if (res == true) this.isConfigVerified = true;
		else  this.isConfigVerified = false;
	}

	/**
	 * Reports the stored result of the last verification without checking again; it returns false
	 * if no verification has run.
	 */
	public boolean getScanConfigFileVerify()
	{
		return isConfigVerified;
	}

	String getConfigKey()
	{
		return CONTENT_CONFIG_KEY;
	}
	/************************************************************************
	* verify the config: the sum of all values except "checkSum" must equal "checkSum"
	*************************************************************************/
	void scanConfigFileVerify(final JSONObject scanConfigJsonObj) throws JSONException
	{
		long checkSum = 0;
		long fileCheckSum = 0;
		// Key order does not matter, because the result is a plain sum.
		Iterator<String> keys = scanConfigJsonObj.keys();

		while(keys.hasNext())
		{
			String key = keys.next();
			// Each value becomes text before parsing. A JSON integer such as 5 gives "5", but a
			// fraction gives "5.0" and JSON null gives "null", and both make parseInt below throw.
			String v = scanConfigJsonObj.get(key).toString();

			// Values whose text is empty are skipped, so an empty-string entry adds nothing to the
			// sum.
			if (!key.equals("checkSum") && !TextUtils.isEmpty(v))
			{
				Log.d(TAG, "" + key + " : " + v);
				// parseInt throws NumberFormatException, which is unchecked and not declared here.
				// When it throws, the method exits before updating isConfigVerified, and the flag
				// keeps its earlier value.
				int iv = Integer.parseInt(v);
				// The sum is a long, so adding many int values does not overflow it, but each
				// single value must still fit in an int.
				checkSum += iv;
			}

			if (key.equals("checkSum") && !TextUtils.isEmpty(v))
			{
				Log.d(TAG, "" + key + " : " + v);
				// The stored checksum must itself fit in an int. If "checkSum" appears with an
				// empty string, it stays 0.
				fileCheckSum = Integer.parseInt(v);
			}
		}
		Log.d(TAG, "scanConfigFileVerify " + "fileCheckSum : " + fileCheckSum + ", clacCheckSum : " + checkSum);

		// The only place where a loaded file changes isConfigVerified, and parseParamFromLocalFile
		// reads the flag right after this call.
		if (checkSum == fileCheckSum) setScanConfigFileVerify(true);
		else setScanConfigFileVerify(false);

	}

	/**
	 * Parses configJson and applies the same sum-and-compare rule as scanConfigFileVerify, but
	 * returns the result instead of storing it, so isConfigVerified is left unchanged. Malformed
	 * JSON throws JSONException, and a non-integer value throws NumberFormatException.
	 */
	long calcConfigStringCheckSum(String configJson) throws JSONException
	{
		JSONObject scanConfigJsonObj = new JSONObject(configJson);

		Iterator<String> keys = scanConfigJsonObj.keys();

		long checkSum = 0;
		// Parsed from the "checkSum" key; if that key is absent it stays 0, as in
		// scanConfigFileVerify.
		long fileCheckSum = 0;

		while(keys.hasNext())
		{
			String key = keys.next();
			String v = scanConfigJsonObj.get(key).toString();

			if (!key.equals("checkSum") && !TextUtils.isEmpty(v))
			{
				Log.d(TAG, "" + key + " : " + v);
				int iv = Integer.parseInt(v);
				checkSum += iv;
			}

			if (key.equals("checkSum") && !TextUtils.isEmpty(v))
			{
				Log.d(TAG, "" + key + " : " + v);
				fileCheckSum = Integer.parseInt(v);
			}
		}

		Log.d(TAG, CONTENT_CONFIG_KEY + " Object calcCheckSum : " + checkSum);
		Log.d(TAG, CONTENT_CONFIG_KEY + " Object fileCheckSum : " + fileCheckSum);

		// For values 10 and 20 with "checkSum":30 this returns 30, and with "checkSum":31 it
		// returns -1. A config whose values really do sum to -1 also returns -1, so that result
		// looks the same as a mismatch.
		if (checkSum != fileCheckSum) return -1;
		else return checkSum;
	}

	/**
	 * Returns false only when no path has been stored. Otherwise it creates the folder, with any
	 * missing parent folders, when it is absent, and returns true without checking whether mkdirs
	 * succeeded.
	 */
	boolean checkScanFilePathValid()
	{
		if (mScanFilePath.isEmpty())
		{
			Log.e(TAG, "mScanFilePath is invalid");
			return false;
		}
		File scanConfigFolder = new File(mScanFilePath);

		if(!scanConfigFolder.exists()){
			// The folder is created ahead of time, so that a later write through FileWriter into
			// it can open the file.
			scanConfigFolder.mkdirs();
			Log.w(TAG, "calcLocalConfigCheckSum scanconfig folder not exist");
		}

		return true;
	}

	/**
	 * Reads a fixed set of keys and passes each one, parsed as an int, to the matching
	 * ScanConfigInfo setter. get throws JSONException for a missing key, so the file must contain
	 * every key listed here. The method stops at the first missing key or non-integer value, and
	 * the setters that already ran keep their new values. A value whose text is empty skips its
	 * setter, so ScanConfigInfo keeps whatever it held before for that setting.
	 */
	void fillScanConfig2JniVar(JSONObject scanConfigJsonObj) throws JSONException
	{
		// This is the first required key. Because the checksum covers all keys, the extra keys
		// that this method does not read still count toward the total.
		String globalFilterQrcodeLength = scanConfigJsonObj.get("global_filter_qrcode_length").toString();
		if (!TextUtils.isEmpty(globalFilterQrcodeLength))
		{
			int iglobalFilterQrcodeLength = Integer.parseInt(globalFilterQrcodeLength);
			ScanConfigInfo.getInstance().setGlobal_filter_qrcode_length(iglobalFilterQrcodeLength);
		}

		String oriWidth = scanConfigJsonObj.get("oriWidth").toString();
		if (!TextUtils.isEmpty(oriWidth))
		{
			int ioriWidth = Integer.parseInt(oriWidth);
			ScanConfigInfo.getInstance().setOriResWidth(ioriWidth);
		}

		String oriHeight = scanConfigJsonObj.get("oriHeight").toString();
		if (!TextUtils.isEmpty(oriHeight))
		{
			int ioriHeight = Integer.parseInt(oriHeight);
			ScanConfigInfo.getInstance().setOriResHeight(ioriHeight);
		}

		String idenWidth = scanConfigJsonObj.get("idenWidth").toString();
		if (!TextUtils.isEmpty(idenWidth))
		{
			int iidenWidth = Integer.parseInt(idenWidth);
			ScanConfigInfo.getInstance().setIdenResWidth(iidenWidth);
		}

		String idenHeight = scanConfigJsonObj.get("idenHeight").toString();
		if (!TextUtils.isEmpty(idenHeight))
		{
			int iidenHeight = Integer.parseInt(idenHeight);
			ScanConfigInfo.getInstance().setIdenResHeight(iidenHeight);
		}

		String detectWidth = scanConfigJsonObj.get("detectWidth").toString();
		if (!TextUtils.isEmpty(detectWidth))
		{
			int idetectWidth = Integer.parseInt(detectWidth);
			ScanConfigInfo.getInstance().setDetectResWidth(idetectWidth);
		}

		String detectHeight = scanConfigJsonObj.get("detectHeight").toString();
		if (!TextUtils.isEmpty(detectHeight))
		{
			int idetectHeight = Integer.parseInt(detectHeight);
			ScanConfigInfo.getInstance().setDetectResHeight(idetectHeight);
		}

		String fov = scanConfigJsonObj.get("fov").toString();
		if (!TextUtils.isEmpty(fov))
		{
			int ifov = Integer.parseInt(fov);
			ScanConfigInfo.getInstance().setFov(ifov);
		}

		String exposureMode = scanConfigJsonObj.get("exposureMode").toString();
		if (!TextUtils.isEmpty(exposureMode))
		{
			int iexposureMode = Integer.parseInt(exposureMode);
			ScanConfigInfo.getInstance().setExposureMode(iexposureMode);
		}

		String fixedExpModeExpTime = scanConfigJsonObj.get("fixedExpModeExpTime").toString();
		if (!TextUtils.isEmpty(fixedExpModeExpTime))
		{
			int ifixedExpModeExpTime = Integer.parseInt(fixedExpModeExpTime);
			ScanConfigInfo.getInstance().setFixedExpModeExpTime(ifixedExpModeExpTime);
		}

		String fixedExpModeISO = scanConfigJsonObj.get("fixedExpModeISO").toString();
		if (!TextUtils.isEmpty(fixedExpModeISO))
		{
			int ifixedExpModeISO = Integer.parseInt(fixedExpModeISO);
			ScanConfigInfo.getInstance().setFixedExpModeISO(ifixedExpModeISO);
		}

		String onedScale = scanConfigJsonObj.get("oned_scale").toString();
		if (!TextUtils.isEmpty(onedScale))
		{
			int ionedScale = Integer.parseInt(onedScale);
			// Key names and setter names do not always match, as with oned_scale and setScale, so
			// the pairing shown in each block is the mapping between the two.
			ScanConfigInfo.getInstance().setScale(ionedScale);
		}

		String onedMaxBarDist = scanConfigJsonObj.get("oned_max_bar_dist").toString();
		if (!TextUtils.isEmpty(onedMaxBarDist))
		{
			int ionedMaxBarDist = Integer.parseInt(onedMaxBarDist);
			ScanConfigInfo.getInstance().setMaxBarDist(ionedMaxBarDist);
		}

		String onedEpsDist = scanConfigJsonObj.get("oned_eps_dist").toString();
		if (!TextUtils.isEmpty(onedEpsDist))
		{
			int ionedEpsDist = Integer.parseInt(onedEpsDist);
			ScanConfigInfo.getInstance().setEpsDist(ionedEpsDist);
		}

		String onedGetLinesStep = scanConfigJsonObj.get("oned_get_lines_step").toString();
		if (!TextUtils.isEmpty(onedGetLinesStep))
		{
			int ionedGetLinesStep = Integer.parseInt(onedGetLinesStep);
			ScanConfigInfo.getInstance().setGetLinesStep(ionedGetLinesStep);
		}

		String onedLsdDetectBrightTh = scanConfigJsonObj.get("oned_lsd_detect_bright_th").toString();
		if (!TextUtils.isEmpty(onedLsdDetectBrightTh))
		{
			int ionedLsdDetectBrightTh = Integer.parseInt(onedLsdDetectBrightTh);
			ScanConfigInfo.getInstance().setOned_lsd_detect_bright_th(ionedLsdDetectBrightTh);
		}

		String onedLsdDetectBrightInfoCount = scanConfigJsonObj.get("oned_lsd_detect_bright_info_count").toString();
		if (!TextUtils.isEmpty(onedLsdDetectBrightInfoCount))
		{
			int ionedLsdDetectBrightInfoCount = Integer.parseInt(onedLsdDetectBrightInfoCount);
			ScanConfigInfo.getInstance().setOned_lsd_detect_bright_info_count(ionedLsdDetectBrightInfoCount);
		}

		String onedScoreMaxV2 = scanConfigJsonObj.get("oned_score_max_v2").toString();
		if (!TextUtils.isEmpty(onedScoreMaxV2))
		{
			int ionedScoreMaxV2 = Integer.parseInt(onedScoreMaxV2);
			ScanConfigInfo.getInstance().setV2ScoreMax(ionedScoreMaxV2);
		}

		String onedItemThV2 = scanConfigJsonObj.get("oned_item_th_v2").toString();
		if (!TextUtils.isEmpty(onedItemThV2))
		{
			int ionedItemThV2 = Integer.parseInt(onedItemThV2);
			ScanConfigInfo.getInstance().setV2ItemTh(ionedItemThV2);
		}

		String onedAcceptThV2 = scanConfigJsonObj.get("oned_accept_th_v2").toString();
		if (!TextUtils.isEmpty(onedAcceptThV2))
		{
			int ionedAcceptThV2 = Integer.parseInt(onedAcceptThV2);
			ScanConfigInfo.getInstance().setV2AcceptTh(ionedAcceptThV2);
		}

		String onedScoreMaxV4 = scanConfigJsonObj.get("oned_score_max_v4").toString();
		if (!TextUtils.isEmpty(onedScoreMaxV4))
		{
			int ionedScoreMaxV4 = Integer.parseInt(onedScoreMaxV4);
			ScanConfigInfo.getInstance().setV4ScoreMax(ionedScoreMaxV4);
		}

		String onedItemThV4 = scanConfigJsonObj.get("oned_item_th_v4").toString();
		if (!TextUtils.isEmpty(onedItemThV4))
		{
			int ionedItemThV4 = Integer.parseInt(onedItemThV4);
			ScanConfigInfo.getInstance().setV4ItemTh(ionedItemThV4);
		}

		String onedAcceptThV4 = scanConfigJsonObj.get("oned_accept_th_v4").toString();
		if (!TextUtils.isEmpty(onedAcceptThV4))
		{
			int ionedAcceptThV4 = Integer.parseInt(onedAcceptThV4);
			ScanConfigInfo.getInstance().setV4AcceptTh(ionedAcceptThV4);
		}

		String onedScoreLen = scanConfigJsonObj.get("oned_score_len").toString();
		if (!TextUtils.isEmpty(onedScoreLen))
		{
			int ionedScoreLen = Integer.parseInt(onedScoreLen);
			ScanConfigInfo.getInstance().setScoreLen(ionedScoreLen);
		}

		String onedQcMode = scanConfigJsonObj.get("oned_qc_mode").toString();
		if (!TextUtils.isEmpty(onedQcMode))
		{
			int ionedQcMode = Integer.parseInt(onedQcMode);
			ScanConfigInfo.getInstance().setQcMode(ionedQcMode);
		}

		String onedQcScanlineCountV2 = scanConfigJsonObj.get("oned_qc_scanline_count_v2").toString();
		if (!TextUtils.isEmpty(onedQcScanlineCountV2))
		{
			int ionedQcScanlineCountV2 = Integer.parseInt(onedQcScanlineCountV2);
			ScanConfigInfo.getInstance().setV2QcScanlineCount(ionedQcScanlineCountV2);
		}

		String onedQcScanlineCountV4 = scanConfigJsonObj.get("oned_qc_scanline_count_v4").toString();
		if (!TextUtils.isEmpty(onedQcScanlineCountV4))
		{
			int ionedQcScanlineCountV4 = Integer.parseInt(onedQcScanlineCountV4);
			ScanConfigInfo.getInstance().setV4QcScanlineCount(ionedQcScanlineCountV4);
		}

		String enableOnedSingleWrinkedMixed = scanConfigJsonObj.get("enable_oned_single_wrinked_mixed").toString();
		if (!TextUtils.isEmpty(enableOnedSingleWrinkedMixed))
		{
			int ienableOnedSingleWrinkedMixed = Integer.parseInt(enableOnedSingleWrinkedMixed);
			// Keys are matched exactly and case-sensitively against the strings written here. A
			// file that spells a key any other way makes get throw at that point.
			ScanConfigInfo.getInstance().setSingleWrinkledMixed(ienableOnedSingleWrinkedMixed);
		}

		String onedMaxAvgVariance = scanConfigJsonObj.get("oned_max_avg_variance").toString();
		if (!TextUtils.isEmpty(onedMaxAvgVariance))
		{
			int ionedMaxAvgVariance = Integer.parseInt(onedMaxAvgVariance);
			ScanConfigInfo.getInstance().setV2MaxAvgVariance(ionedMaxAvgVariance);
		}

		String onedMaxInvidualVarianceStrict = scanConfigJsonObj.get("oned_max_invidual_variance_strict").toString();
		if (!TextUtils.isEmpty(onedMaxInvidualVarianceStrict))
		{
			int ionedMaxInvidualVarianceStrict = Integer.parseInt(onedMaxInvidualVarianceStrict);
			ScanConfigInfo.getInstance().setV2MaxIndividualVarianceStrict(ionedMaxInvidualVarianceStrict);
		}

		String onedMaxInvidualVarianceEasy = scanConfigJsonObj.get("oned_max_invidual_variance_easy").toString();
		if (!TextUtils.isEmpty(onedMaxInvidualVarianceEasy))
		{
			int ionedMaxInvidualVarianceEasy = Integer.parseInt(onedMaxInvidualVarianceEasy);
			ScanConfigInfo.getInstance().setV2MaxIndividualVarianceEasy(ionedMaxInvidualVarianceEasy);
		}

		String onedCode128OneByOneClassifyThV4 = scanConfigJsonObj.get("oned_code128_one_by_one_classifyTh_v4").toString();
		if (!TextUtils.isEmpty(onedCode128OneByOneClassifyThV4))
		{
			int ionedCode128OneByOneClassifyThV4 = Integer.parseInt(onedCode128OneByOneClassifyThV4);
			ScanConfigInfo.getInstance().setv4Code128OneByOneClassifyTh(ionedCode128OneByOneClassifyThV4);
		}

		String onedCode128WholeClassifyThV4 = scanConfigJsonObj.get("oned_code128_whole_classifyTh_v4").toString();
		if (!TextUtils.isEmpty(onedCode128WholeClassifyThV4))
		{
			int ionedCode128WholeClassifyThV4 = Integer.parseInt(onedCode128WholeClassifyThV4);
			ScanConfigInfo.getInstance().setv4Code128WholeClassifyTh(ionedCode128WholeClassifyThV4);
		}

		String onedEan13WholeClassifyThV4 = scanConfigJsonObj.get("oned_ean13_whole_classifyTh_v4").toString();
		if (!TextUtils.isEmpty(onedEan13WholeClassifyThV4))
		{
			int ionedEan13WholeClassifyThV4 = Integer.parseInt(onedEan13WholeClassifyThV4);
			ScanConfigInfo.getInstance().setv4Ean13ClassifyTh(ionedEan13WholeClassifyThV4);
		}

		// The logging and format switches from here on are stored as plain ints; this method does
		// not check their range.
		String enableDebugLog = scanConfigJsonObj.get("enable_debug_log").toString();
		if (!TextUtils.isEmpty(enableDebugLog))
		{
			int ienableDebugLog = Integer.parseInt(enableDebugLog);
			ScanConfigInfo.getInstance().setdebugLog(ienableDebugLog);
		}

		String enablePerfLog = scanConfigJsonObj.get("enable_perf_log").toString();
		if (!TextUtils.isEmpty(enablePerfLog))
		{
			int ienablePerfLog = Integer.parseInt(enablePerfLog);
			ScanConfigInfo.getInstance().setperfLog(ienablePerfLog);
		}

		String enableOnedCode128LenMinFilter = scanConfigJsonObj.get("enable_oned_code128_len_min_filter").toString();
		if (!TextUtils.isEmpty(enableOnedCode128LenMinFilter))
		{
			int ienableOnedCode128LenMinFilter = Integer.parseInt(enableOnedCode128LenMinFilter);
			ScanConfigInfo.getInstance().setcode128LenMinFilter(ienableOnedCode128LenMinFilter);
		}

		String enableOnedResultForceVerify = scanConfigJsonObj.get("enable_oned_result_force_verify").toString();
		if (!TextUtils.isEmpty(enableOnedResultForceVerify))
		{
			int ienableOnedResultForceVerify = Integer.parseInt(enableOnedResultForceVerify);
			ScanConfigInfo.getInstance().setonedResultForceVerify(ienableOnedResultForceVerify);
		}

		String enableMultiCode = scanConfigJsonObj.get("enable_multi_code").toString();
		if (!TextUtils.isEmpty(enableMultiCode))
		{
			int ienableMultiCode = Integer.parseInt(enableMultiCode);
			ScanConfigInfo.getInstance().setmultiCode(ienableMultiCode);
		}

		String enableTwodDecodeUseOrgImg = scanConfigJsonObj.get("enable_twod_decode_use_org_img").toString();
		if (!TextUtils.isEmpty(enableTwodDecodeUseOrgImg))
		{
			int ienableTwodDecodeUseOrgImg = Integer.parseInt(enableTwodDecodeUseOrgImg);
			ScanConfigInfo.getInstance().settwodDecodeUseOrgImg(ienableTwodDecodeUseOrgImg);
		}

		String enableTwodSoftwareMirror = scanConfigJsonObj.get("enable_twod_software_mirror").toString();
		if (!TextUtils.isEmpty(enableTwodSoftwareMirror))
		{
			int ienableTwodSoftwareMirror = Integer.parseInt(enableTwodSoftwareMirror);
			ScanConfigInfo.getInstance().settwodSoftwareMirror(ienableTwodSoftwareMirror);
		}

		String enableOnedQc = scanConfigJsonObj.get("enable_oned_qc").toString();
		if (!TextUtils.isEmpty(enableOnedQc))
		{
			int ienableOnedQc = Integer.parseInt(enableOnedQc);
			ScanConfigInfo.getInstance().setonedQc(ienableOnedQc);
		}

		String enableCnnCode128Whole = scanConfigJsonObj.get("enable_cnn_code128_whole").toString();
		if (!TextUtils.isEmpty(enableCnnCode128Whole))
		{
			int ienableCnnCode128Whole = Integer.parseInt(enableCnnCode128Whole);
			ScanConfigInfo.getInstance().setcnnCode128Whole(ienableCnnCode128Whole);
		}

		String code128MinLimitLength = scanConfigJsonObj.get("code128_min_limit_length").toString();
		if (!TextUtils.isEmpty(code128MinLimitLength))
		{
			int icode128MinLimitLength = Integer.parseInt(code128MinLimitLength);
			ScanConfigInfo.getInstance().setcode128MinLimit(icode128MinLimitLength);
		}

		String onedFormat = scanConfigJsonObj.get("oned_format").toString();
		if (!TextUtils.isEmpty(onedFormat))
		{
			int ionedFormat = Integer.parseInt(onedFormat);
			ScanConfigInfo.getInstance().setonedFormat(ionedFormat);
		}

		String twodFormat = scanConfigJsonObj.get("twod_format").toString();
		if (!TextUtils.isEmpty(twodFormat))
		{
			int itwodFormat = Integer.parseInt(twodFormat);
			ScanConfigInfo.getInstance().settwodFormat(itwodFormat);
		}

		String onedTraditionalScanMaxTryRow = scanConfigJsonObj.get("oned_traditional_scan_max_try_row").toString();
		if (!TextUtils.isEmpty(onedTraditionalScanMaxTryRow))
		{
			int ionedTraditionalScanMaxTryRow = Integer.parseInt(onedTraditionalScanMaxTryRow);
			ScanConfigInfo.getInstance().setonedTraditionalScanMaxTryRows(ionedTraditionalScanMaxTryRow);
		}

		String onedCnnScanMaxTryRow = scanConfigJsonObj.get("oned_cnn_scan_max_try_row").toString();
		if (!TextUtils.isEmpty(onedCnnScanMaxTryRow))
		{
			int ionedCnnScanMaxTryRow = Integer.parseInt(onedCnnScanMaxTryRow);
			ScanConfigInfo.getInstance().setonedCNNScanMaxTryRows(ionedCnnScanMaxTryRow);
		}

		String onedCnnSegDefaultWidth = scanConfigJsonObj.get("oned_cnn_seg_default_width").toString();
		if (!TextUtils.isEmpty(onedCnnSegDefaultWidth))
		{
			int ionedCnnSegDefaultWidth = Integer.parseInt(onedCnnSegDefaultWidth);
			ScanConfigInfo.getInstance().setonedCNNSegWidth(ionedCnnSegDefaultWidth);
		}

		String onedDecodeType = scanConfigJsonObj.get("oned_decode_type").toString();
		if (!TextUtils.isEmpty(onedDecodeType))
		{
			int ionedDecodeType = Integer.parseInt(onedDecodeType);
			ScanConfigInfo.getInstance().setonedDecodeType(ionedDecodeType);
		}

		String twodDetectType = scanConfigJsonObj.get("twod_detect_type").toString();
		if (!TextUtils.isEmpty(twodDetectType))
		{
			int itwodDetectType = Integer.parseInt(twodDetectType);
			ScanConfigInfo.getInstance().settwodDetectType(itwodDetectType);
		}

		String singleScanlineRowsV2 = scanConfigJsonObj.get("single_scanline_rows_v2").toString();
		if (!TextUtils.isEmpty(singleScanlineRowsV2))
		{
			int isingleScanlineRowsV2 = Integer.parseInt(singleScanlineRowsV2);
			ScanConfigInfo.getInstance().setv2SingleScanlineRows(isingleScanlineRowsV2);
		}

		String singleScanlineRowsV4 = scanConfigJsonObj.get("single_scanline_rows_v4").toString();
		if (!TextUtils.isEmpty(singleScanlineRowsV4))
		{
			int isingleScanlineRowsV4 = Integer.parseInt(singleScanlineRowsV4);
			ScanConfigInfo.getInstance().setv4SingleScanlineRows(isingleScanlineRowsV4);
		}

		String multiSampleScanlineRowsV2 = scanConfigJsonObj.get("multi_sample_scanline_rows_v2").toString();
		if (!TextUtils.isEmpty(multiSampleScanlineRowsV2))
		{
			int imultiSampleScanlineRowsV2 = Integer.parseInt(multiSampleScanlineRowsV2);
			ScanConfigInfo.getInstance().setv2MultiSampleScanlineRows(imultiSampleScanlineRowsV2);
		}

		String multiSampleScanlineRowsV4 = scanConfigJsonObj.get("multi_sample_scanline_rows_v4").toString();
		if (!TextUtils.isEmpty(multiSampleScanlineRowsV4))
		{
			int imultiSampleScanlineRowsV4 = Integer.parseInt(multiSampleScanlineRowsV4);
			ScanConfigInfo.getInstance().setv4MultiSampleScanlineRows(imultiSampleScanlineRowsV4);
		}

		// This block reads the key string exactly as written here, and the file must use that same
		// string.
		String enalbeMultiSample = scanConfigJsonObj.get("enalbe_multi_sample").toString();
		if (!TextUtils.isEmpty(enalbeMultiSample))
		{
			int ienalbeMultiSample = Integer.parseInt(enalbeMultiSample);
			ScanConfigInfo.getInstance().setmultiSample(ienalbeMultiSample);
		}

		String multiScanlineMergeRows = scanConfigJsonObj.get("multi_scanline_merge_rows").toString();
		if (!TextUtils.isEmpty(multiScanlineMergeRows))
		{
			int imultiScanlineMergeRows = Integer.parseInt(multiScanlineMergeRows);
			ScanConfigInfo.getInstance().setmultiScanlineMergeRows(imultiScanlineMergeRows);
		}

		// The key read here differs from the variable name, and the file has to use this key
		// string.
		String multiScanlineMergeGroup = scanConfigJsonObj.get("multi_scanline_merage_group").toString();
		if (!TextUtils.isEmpty(multiScanlineMergeGroup))
		{
			int imultiScanlineMergeGroup = Integer.parseInt(multiScanlineMergeGroup);
			ScanConfigInfo.getInstance().setmultiScanlineMergeGroup(imultiScanlineMergeGroup);
		}

		String enableMultiScanlineMerge = scanConfigJsonObj.get("enable_multi_scanline_merge").toString();
		if (!TextUtils.isEmpty(enableMultiScanlineMerge))
		{
			int ienableMultiScanlineMerge = Integer.parseInt(enableMultiScanlineMerge);
			ScanConfigInfo.getInstance().setmultiScanlineMerge(ienableMultiScanlineMerge);
		}

		String invertColorScanlineRows = scanConfigJsonObj.get("invert_color_scanline_rows").toString();
		if (!TextUtils.isEmpty(invertColorScanlineRows))
		{
			int iinvertColorScanlineRows = Integer.parseInt(invertColorScanlineRows);
			ScanConfigInfo.getInstance().setinvertColorScanlineRows(iinvertColorScanlineRows);
		}

		String enableInvertColor = scanConfigJsonObj.get("enable_invert_color").toString();
		if (!TextUtils.isEmpty(enableInvertColor))
		{
			int ienableInvertColor = Integer.parseInt(enableInvertColor);
			ScanConfigInfo.getInstance().setinvert_color(ienableInvertColor);
		}

		String enableWrinkledDecodeV2 = scanConfigJsonObj.get("enable_wrinkled_decode_v2").toString();
		if (!TextUtils.isEmpty(enableWrinkledDecodeV2))
		{
			int ienableWrinkledDecodeV2 = Integer.parseInt(enableWrinkledDecodeV2);
			ScanConfigInfo.getInstance().setv2WrinkledDecode(ienableWrinkledDecodeV2);
		}

		String wrinkledDecodeFrameGroupV2 = scanConfigJsonObj.get("wrinkled_decode_frame_group_v2").toString();
		if (!TextUtils.isEmpty(wrinkledDecodeFrameGroupV2))
		{
			int iwrinkledDecodeFrameGroupV2 = Integer.parseInt(wrinkledDecodeFrameGroupV2);
			ScanConfigInfo.getInstance().setv2WrinkledDecodeFrameGroup(iwrinkledDecodeFrameGroupV2);
		}

		String wrinkledDecodeFrameCountV2 = scanConfigJsonObj.get("wrinkled_decode_frame_count_v2").toString();
		if (!TextUtils.isEmpty(wrinkledDecodeFrameCountV2))
		{
			int iwrinkledDecodeFrameCountV2 = Integer.parseInt(wrinkledDecodeFrameCountV2);
			ScanConfigInfo.getInstance().setv2WrinkledDecodeFrameCount(iwrinkledDecodeFrameCountV2);
		}

		String enableWrinkledDecodeV4 = scanConfigJsonObj.get("enable_wrinkled_decode_v4").toString();
		if (!TextUtils.isEmpty(enableWrinkledDecodeV4))
		{
			int ienableWrinkledDecodeV4 = Integer.parseInt(enableWrinkledDecodeV4);
			ScanConfigInfo.getInstance().setv4WrinkledDecode(ienableWrinkledDecodeV4);
		}

		String wrinkledDecodeFrameGroupV4 = scanConfigJsonObj.get("wrinkled_decode_frame_group_v4").toString();
		if (!TextUtils.isEmpty(wrinkledDecodeFrameGroupV4))
		{
			int iwrinkledDecodeFrameGroupV4 = Integer.parseInt(wrinkledDecodeFrameGroupV4);
			ScanConfigInfo.getInstance().setv4WrinkledDecodeFrameGroup(iwrinkledDecodeFrameGroupV4);
		}

		String wrinkledDecodeFrameCountV4 = scanConfigJsonObj.get("wrinkled_decode_frame_count_v4").toString();
		if (!TextUtils.isEmpty(wrinkledDecodeFrameCountV4))
		{
			int iwrinkledDecodeFrameCountV4 = Integer.parseInt(wrinkledDecodeFrameCountV4);
			ScanConfigInfo.getInstance().setv4WrinkledDecodeFrameCount(iwrinkledDecodeFrameCountV4);
		}

		String enableFocalpointDecodeV2 = scanConfigJsonObj.get("enable_focalpoint_decode_v2").toString();
		if (!TextUtils.isEmpty(enableFocalpointDecodeV2))
		{
			int ienableFocalpointDecodeV2 = Integer.parseInt(enableFocalpointDecodeV2);
			ScanConfigInfo.getInstance().setv2FocalpointDecode(ienableFocalpointDecodeV2);
		}

		String enableFocalpointDecodeV4 = scanConfigJsonObj.get("enable_focalpoint_decode_v4").toString();
		if (!TextUtils.isEmpty(enableFocalpointDecodeV4))
		{
			int ienableFocalpointDecodeV4 = Integer.parseInt(enableFocalpointDecodeV4);
			ScanConfigInfo.getInstance().setv4FocalpointDecode(ienableFocalpointDecodeV4);
		}

		// This is the last key. Only after it does the method return normally, and
		// parseParamFromLocalFile then reports success.
		String useDecodeCombinV2 = scanConfigJsonObj.get("use_decode_combin_v2").toString();
		if (!TextUtils.isEmpty(useDecodeCombinV2))
		{
			int iuseDecodeCombinV2 = Integer.parseInt(useDecodeCombinV2);
			ScanConfigInfo.getInstance().setv2UseDecodeCombin(iuseDecodeCombinV2);
		}
	}

	/**
	 * Returns true only when the path is usable, the file exists, the checksum matches, and every
	 * required key has been copied into ScanConfigInfo. JSON syntax errors and I/O failures are
	 * thrown to the caller rather than returned as false.
	 */
	public boolean parseParamFromLocalFile(final Context context, final String scanFilePath) throws IOException, JSONException
	{
		// a non-empty path replaces the stored one
		if (!scanFilePath.isEmpty())
		{
			// An empty argument keeps the path from an earlier call, so later calls can pass "" to
			// reload from the same folder.
			this.mScanFilePath = scanFilePath;
		}

		if (!checkScanFilePathValid())
		{
			// Returns before any verification, so isConfigVerified keeps its earlier value. This
			// return is false even if that flag still reads true.
			return false;
		}

		// The file read is always mScanFilePath/scanConfig.json.
		File scanConfigFile = new File(mScanFilePath, SCAN_CONFIG_FILE);
		if (scanConfigFile.exists())
		{
			FileReader fr = new FileReader(scanConfigFile);
            BufferedReader br = new BufferedReader(fr);
			String line;
			StringBuilder sb = new StringBuilder();
			int count = 0;
			// At most 10000 lines are read. In a longer file only those lines reach the JSON
			// parser below.
			int maxLine = 10000;
			while((line = br.readLine()) != null && count < maxLine) {
				// A newline is added after each line, so the text passed to JSONObject keeps the
				// file's line breaks, except that the final line also gets one.
				sb.append(line).append("\n");
				count++;
			}
			br.close();
			String scanParams = sb.toString(); //read param from local config file
			// Logs the full file contents at info level each time the file is loaded.
			Log.i(TAG, "Config Param : " + scanParams);

			// Malformed JSON throws JSONException here, before isConfigVerified is touched.
			JSONObject scanConfigJsonObj = new JSONObject(scanParams);
			scanConfigFileVerify(scanConfigJsonObj);

			// A checksum mismatch returns false before any setter runs, so ScanConfigInfo keeps
			// the values it had before this call.
			if (getScanConfigFileVerify() == false)
			{
				return false;
			}
			// isConfigVerified is already true at this point. If a missing key or a bad value
			// throws here, the flag still reads true while ScanConfigInfo has been updated only in
			// part.
			fillScanConfig2JniVar(scanConfigJsonObj);
		}
		else
		{
			// A missing file clears the flag, so this call returns false even if an earlier load
			// succeeded.
			setScanConfigFileVerify(false);
			Log.w(TAG, "parseParamFromJsonFile scanconfig not found");
		}

		if (getScanConfigFileVerify() == true)
			Log.i(TAG, "parseParamFromJsonFile success");
		else
			Log.i(TAG, "parseParamFromJsonFile failed");

		// Returns the flag set above, which holds the verification result for this call.
		return getScanConfigFileVerify();
	}

	/**
	 * Replaces the whole contents of mScanFilePath/scanConfig.json with configString, because
	 * FileWriter opens the file without append. It returns silently when no path has been stored
	 * yet. It does not check the checksum or change isConfigVerified; the next
	 * parseParamFromLocalFile call is what verifies the written text.
	 */
	void writeScanConfigToFile(final Context context, final String configString) throws IOException
	{
		if (!checkScanFilePathValid()) {
			return;
			}
		File scanConfigFile = new File(mScanFilePath, SCAN_CONFIG_FILE);
        // Creating the FileWriter truncates any existing file right away, even before any text is
        // written.
        FileWriter fw = new FileWriter(scanConfigFile);
        BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.write(configString);
		} finally {
			bw.close();
		}
	}

	/**
	 * Returns the ScanConfigInfo singleton that fillScanConfig2JniVar writes into, whether or not
	 * the last load passed verification.
	 */
	public ScanConfigInfo getPrams ()
	{
		return ScanConfigInfo.getInstance();
	}
}
