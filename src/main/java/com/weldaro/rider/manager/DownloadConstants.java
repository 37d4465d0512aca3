/*
 * Status codes for APK download task notifications: complete is 0, failed is 1.
 */
package com.weldaro.rider.manager;

public class DownloadConstants {
	/**apk下载任务的状态通知*/
	public static final int DOWNLOAD_COMPLETE = 0;
	public static final int DOWNLOAD_FAIL = 1;
}
