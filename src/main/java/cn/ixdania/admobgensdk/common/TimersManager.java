/*
 * Keeps a single WebView, built from the SDK context on the first instance() call, and uses it to
 * resume WebView timers, which the platform applies to every WebView in the process.
 */
package cn.ixdania.admobgensdk.common;

import android.webkit.WebView;

public class TimersManager
{	
	private WebView webView;
	private static TimersManager sInstance;
	
	private TimersManager()
	{
		webView = new WebView(ADMobGenSDK.instance().getAdMobSdkContext());
	}
	
	public static TimersManager instance()
	{
		if (null == sInstance)
		{
			synchronized(TimersManager.class) 
			{
	            if (null == sInstance) 
	            {
	            	sInstance = new TimersManager();
	            }
	        }
		}
		return sInstance;
	}
	
	public void resumeTimes()
	{
		if (webView != null)
		{
			// Any exception from resumeTimers is printed and swallowed, so callers never see it.
			try {
				webView.resumeTimers();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
