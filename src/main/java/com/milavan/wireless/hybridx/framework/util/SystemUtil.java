/*
 * Reads device and locale facts from Build, Locale and system services, and derives identifiers
 * that are cached in SharedPreferences. getImei and getImsi return a cached value when one exists.
 * Otherwise they query the telephony service, fall back to generateImei, pad the value to at least
 * 15 characters, and store it. getLocalMacAddress instead caches whatever Wi-Fi reports, and reads
 * the cache only when Wi-Fi reports nothing. The identifier lookups use ContextUtil.getContext()
 * and catch all exceptions, returning null or the value built so far.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

public class SystemUtil {
	/**
	 * Each constant is used both as a preferences file name and as a key inside a file.
	 */
	final static String IMEI = "system_imei";
	final static String IMSI = "system_imsi";
	final static String MACADDRESS = "system_mac_address";

	public static boolean isPda() {
		return false;
	}

	/**
	 * 获取设备的产品名称
	 */
	public static String getDeviceProduct() {
		return Build.PRODUCT;
	}


    /**
     * cpu架构
     */
    public static String getDeviceCpuAbi() {
        return Build.CPU_ABI;
    }

	/**
	 * 设备语言
	 */
	public static String getDeviceLanguage() {
		return Locale.getDefault().getLanguage();
	}

    /**
     * 返回手机的型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 返回设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    /**
     * 版本号
     */
    public static String getDeviceVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 返回Android sdk 版本
     */
    public static int getDeviceVersionCode() {
        return Build.VERSION.SDK_INT;
    }

	/**
	 * 获取手机当前地区信息
	 */
	public static String getLocaleCountry(){
		return Locale.getDefault().getCountry();
	}

	/**
	 * 获取手机当前的语言信息
	 */
	public static String getLocaleLanguage(){
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取设备唯一表示符
	 */
	public static String getUtdid() {
		return UTDevice.getUtdid(ContextUtil.getContext());
	}

	/**
	 * 获取设备IMEI，需要权限
	 */
	public static String getImei() {
		String imei = null;
		try {
			SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(IMEI, Context.MODE_PRIVATE);
			imei = sp.getString(IMEI, null);
			if (imei == null || imei.length() == 0) {
				final TelephonyManager tm = (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(tm);
				if (imei == null || imei.length() == 0) {
					imei = generateImei();
				}
				// Strips spaces, then left-pads with zeros to 15 characters, so "12345" becomes
				// "000000000012345". Longer values are kept whole.
				imei = imei.replaceAll(" ", "").trim();
				while (imei.length() < 15) {
					imei = "0" + imei;
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(IMEI, imei);
				editor.apply();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If any step throws, the value read so far is returned; it may be null, unpadded or not
		// yet cached.
		return imei != null ? imei.trim() : imei;
	}

	/**
	 * 获取设备IMSI，需要权限
	 */
	public static String getImsi() {
		String imsi = null;
		try {
			// Reads from the preferences file named IMEI, under the key IMSI.
			SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(IMEI, Context.MODE_PRIVATE);
			imsi = sp.getString(IMSI, null);
			if (imsi == null || imsi.length() == 0) {
				final TelephonyManager tm = (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm);
				if (imsi == null || imsi.length() == 0) {
					imsi = generateImei();
				}
				imsi = imsi.replaceAll(" ", "").trim();
				while (imsi.length() < 15) {
					imsi = "0" + imsi;
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(IMSI, imsi);
				editor.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	public static String getLocalMacAddress() {
		String LocalMac = null;
		try {
			WifiManager wifi = (WifiManager) ContextUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			android.net.wifi.WifiInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifi);
			// A non-empty address is cached on every call. An empty or null one is replaced by the
			// cached value, or "" if nothing was ever cached.
			LocalMac = WifiInfo.getMacAddress(info);
			if (LocalMac == null || "".equals(LocalMac)) {
				SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(MACADDRESS, Context.MODE_PRIVATE);
				LocalMac = sp.getString(MACADDRESS, "");
			} else {
				SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(MACADDRESS, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(MACADDRESS, LocalMac);
				editor.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LocalMac;
	}

	/**
	 * Unlike getImei, this uses no cache, padding or generated fallback. It returns null when the
	 * service gives no id or the call throws.
	 */
	public static String getOriginalImei() {
		String imei = null;
		try {
			final TelephonyManager tm = (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(tm);
			if (imei != null) {
				imei = imei.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	public static String getOriginalImsi() {
		String imsi = null;
		try {
			final TelephonyManager tm = (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm);
			if (imsi != null) {
				imsi = imsi.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	public static String getSerialNumber() {
		String serial = null;
		try {
			// android.os.SystemProperties is reached by reflection. get(key, default) returns the
			// passed "unknown" when ro.serialno is unset, and the method returns null if the
			// reflection fails.
			@SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serial = (String) get.invoke(c, "ro.serialno", "unknown");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	public static int getStatusBarHeight(final Context context) {
		int statusBarHeight = 0;
		// Looks up the framework dimension by name. If it is absent or resolves to 0, the height
		// falls back to 26 dp converted by dip2px.
		int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		if (statusBarHeight == 0) {
			statusBarHeight = dip2px(context, 26);
		}
		return statusBarHeight;
	}

	public static int dip2px(Context context, float dipValue) {
		Context appContext = context.getApplicationContext();
		float scale = appContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 26 dp at density 2.75 gives
		// 71.5 + 0.5 = 72 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Builds a 15-character value from three parts: the last 5 digits of the current millis, the
	 * first 6 characters of the model with spaces removed and zero-padded, and the first 4 hex
	 * digits of a random long seeded by the same millis.
	 */
	private static String generateImei() {
		StringBuffer imei = new StringBuffer();
		long millis = System.currentTimeMillis();
		String ts = Long.toString(millis);
		imei.append(ts.substring(ts.length() - 5));
		StringBuffer model = new StringBuffer();
		model.append(Build.MODEL.replaceAll(" ", ""));
		while (model.length() < 6) {
			model.append('0');
		}
		imei.append(model.substring(0, 6));
		Random rand = new Random(millis);
		long hex = 0;
		// Rejects values below 0x1000, including every negative long, so the hex string has at
		// least four digits to take. For example, 0x1a2b3c gives "1a2b".
		while (hex < 0x1000) {
			hex = rand.nextLong();
		}
		imei.append(Long.toHexString(hex).substring(0, 4));
		return imei.toString();
	}

}
