/*
 * Decides whether a download should first ask the user, based on the SDK's configured tip setting
 * and the current network type.
 */
package cn.ixdania.admobgensdk.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

public class DownloadTipType
{
	/**非WIFI环境，弹框让用户选择是否下载。*/
	public static final int TYPE_DEFAULT = 2;
	
	/**从未弹框，在任何网络环境，均直接下载*/
	public static final int TYPE_NOT_ALL = 0;
	
    /**在任何网络环境，均要弹框让用户选择是否下载*/
	public static final int TYPE_ALL = 1;
	
	/**
	 * Shares the value 2 with TYPE_DEFAULT, so either name selects asking only when not on WiFi.
	 */
	public static final int TYPE_NOT_WIFI = 2;
	
	/**是否需要弹窗询问用户是否下载：设置为TYPE_ALL时，或设置为TYPE_DEFAULT（TYPE_NOT_WIFI）且当前网络连接类型不是WIFI时返回true，
	                     否则返回false，直接下载*/
	public static boolean needShowTipDialog()
	{
		int downLoadTipType = ADMobGenSDK.instance().getDownLoadTip();
		// For example, setting 2 on mobile data gives true, while setting 2 on WiFi, setting 0, or
		// any value other than 0, 1 or 2 gives false.
		return (DownloadTipType.TYPE_ALL == downLoadTipType) || (DownloadTipType.TYPE_DEFAULT == downLoadTipType && !isWifiConnected());
	}
	
	/**
	 * A null connectivity service, no active network, or any thrown exception all count as not
	 * WiFi, so for setting 2 the dialog is shown.
	 */
	private static boolean isWifiConnected()
	{
		NetworkInfo activeInfo = null;
		try {
			ConnectivityManager connectivityManager = 
					            (ConnectivityManager) ADMobGenSDK.instance().getAdMobSdkContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivityManager) {
				activeInfo = connectivityManager.getActiveNetworkInfo();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return (activeInfo != null && ConnectivityManager.TYPE_WIFI == activeInfo.getType());
	}
}
