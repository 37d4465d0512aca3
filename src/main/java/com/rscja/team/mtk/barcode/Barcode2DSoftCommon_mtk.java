/*
 * Keeps shared static flags for the 2D scanner and reads or writes camera, flashlight and scanner
 * state. The static methods use plain files: the first line of a proc entry, and state files under
 * external storage that hold one integer per line. The instance methods use Android global
 * settings together with persistent system properties. They read the setting first and fall back
 * to the property when the setting returns the default -1. An instance needs its context stored
 * through Barcode2DSoftCommon before any of those instance methods run.
 */
package com.rscja.team.mtk.barcode;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;
import com.rscja.utility.StringUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class Barcode2DSoftCommon_mtk {

	private static boolean debug = StringUtility.a;
	private static String TAG = StringUtility.b + "SoftCommon";

	public static boolean isMTK = true;
	public static int CameraID = 1;
	public static boolean isIris = false;

	@Deprecated
	public static String ScannerCameraIdFile = Environment.getExternalStorageDirectory() + File.separator + ".2DScannerId";
	@Deprecated
	public static String CameraStateFile = Environment.getExternalStorageDirectory() + File.separator + ".2DScannerCameraState";
	@Deprecated
	public static String ScannerStateFile = Environment.getExternalStorageDirectory() + File.separator + ".2DScannerState";

	/**
	 * 读取MTK的扫描类型的
	 */
	public static String ReadMTKScanType() {

		Log.i(TAG, "-------ReadMTKScanType----------");
		FileInputStream file = null;
		InputStreamReader ir = null;
		BufferedReader input = null;
		String value = "";
		try {
			// Only the first line is kept. The result stays empty when the entry is absent or
			// reading throws, and becomes null when the entry has no lines.
			File f = new File("/proc/wtk_cameraInfo");
			if (f.exists()) {
				file = new FileInputStream("/proc/wtk_cameraInfo");
				ir = new InputStreamReader(file);
				input = new BufferedReader(ir, 4096);
				String s = input.readLine();
				Log.i(TAG, "ReadMTKScanType:" + s);
				value = s;
			}
		} catch (Exception e) {
			Log.i(TAG, "-------ReadMTKScanType----------ex=" + e.getMessage());
		} finally {
			try {
				if (file != null)
					file.close();
				if (file != null)
					ir.close();
				if (file != null)
					input.close();
			} catch (Exception e) {
			}
		}
		return value;
	}

	@Deprecated
	public static int readCameraState() {
		// Returns -1 when the file is missing. The result also stays -1 when the first line is not
		// an integer, because parseInt throws and the catch keeps the initial value. A file
		// holding "1" yields 1.
		File file = new File(CameraStateFile);
		if (file.exists() == false) {
			return -1;
		}
		FileInputStream in = null;
		InputStreamReader reader = null;
		BufferedReader bufReader = null;
		int CameraState = -1;
		try {
			in = new FileInputStream(file);
			reader = new InputStreamReader(in);
			bufReader = new BufferedReader(reader);
			CameraState = Integer.parseInt(bufReader.readLine());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				reader.close();
				bufReader.close();
			} catch (Exception e) {
			}
		}

		return CameraState;
	}

	public static void writeScannerState(int state) {
		File file = new File(ScannerStateFile);
		if (file.exists() == false) {
			try {
				file.createNewFile();
				// Mode 0666 grants read and write access to owner, group and others.
				Runtime.getRuntime().exec("chmod 0666 " + ScannerStateFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
		try {
			// The stream opens without append, so the file is truncated each time and holds only
			// the latest state; state 2 writes "2\n".
			out = new FileOutputStream(file);
			out.write((state + "\n").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	private Context context = null;

	/**
	 * This has a void return, so it is an ordinary method. It stores the context whose content
	 * resolver the New methods use.
	 */
	public void Barcode2DSoftCommon(Context context) {
		this.context = context;
	}

	/**
	 * 拍照的
	 */
	public int readCameraStateNew() {
		int CameraState = -1;
		CameraState = Settings.Global.getInt(context.getContentResolver(), "rscja.Camera", -1);
		// fall back to the system property when the global setting is absent
		if (CameraState == -1) {
			CameraState = SystemProperties.getInt("persist.sys.rscja.camera", -1);
		}
		return CameraState;
	}

	/**
	 * 闪光灯
	 */
	public int readFlashlightStateNew() {
		int FlashlightState = -1;
		FlashlightState = Settings.Global.getInt(context.getContentResolver(), "rscja.Flashlight", -1);
		// A -1 from the setting counts as unset, so the property is read next, and -1 comes back
		// only when both are absent.
		if (FlashlightState == -1) {
			FlashlightState = SystemProperties.getInt("persist.sys.rscja.flashlight", -1);
		}
		return FlashlightState;
	}

	public void writeScannerStateNew(int state) {
		// The same value goes to both stores, with the property taking its decimal string, so 3
		// becomes "3".
		android.provider.Settings.Global.putInt(context.getContentResolver(), "rscja.Scanner", state);
		SystemProperties.set("persist.sys.rscja.scan", state + "");
	}

}
