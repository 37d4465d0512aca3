/*
 * Holds the app id and app name for the toutiao SDK, which init parses from the configuration's
 * app id string, and initializes that SDK lazily on the first getAdManager call. All state is
 * static and shared by every instance. init has to run before the first getAdManager, because the
 * SDK is initialized only once and later changes to the fields are not applied.
 */
package cn.ixdania.admobgensdk.toutiao;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitImp implements ISdkInit
{
	private static boolean initialized = false;
	private static String appId;
	private static String appName;
	
	public static TTAdManager getAdManager()
	{
		// Only the first call initializes the SDK, using whatever appId and appName hold at that
		// moment.
		if (!initialized) 
		{
			TTAdSdk.init(ADMobGenSDK.instance().getAdMobSdkContext(), buildConfig(appId, appName));
			initialized = true;
		}
		return TTAdSdk.getAdManager();
	}

	@Override
	public void init(IADMobGenConfiguration configuration) 
	{
		if (null != configuration) 
		{
			// 格式为 "appId|appName"
			String attachedParams = configuration.getAppId();
			if (null != attachedParams && 0 != attachedParams.length()) 
			{
				// "123|MyApp" gives appId "123" and appName "MyApp", and any parts after the
				// second are ignored; "123" alone sets only appId and leaves appName as it was,
				// which is null if it was never set.
				String[] params = (attachedParams.split("\\|"));
				// Input made only of separators, such as "|", splits into an empty array, and in
				// that case both fields stay unchanged.
				if (0 != params.length) 
				{
					appId = params[0];
					if (1 < params.length)
					{
						appName = params[1];
					}
				}
			}
		}
	}
	
	private static TTAdConfig buildConfig(String appId, String name)
	{
		return new TTAdConfig.Builder()
				.appId(appId)
				.useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
				.appName((null == name) ? "toutiao" : name)
				.titleBarTheme(0)
				.allowShowNotify(true) //是否允许sdk展示通知栏提示
				.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
				.debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
				.directDownloadNetworkType(4, 2, 3, 5, 1)
				.supportMultiProcess(false)//是否支持多进程，true支持
				.build();
	}

	@Override
	public String getPlatform() 
	{
		return "toutiao";
	}
}
