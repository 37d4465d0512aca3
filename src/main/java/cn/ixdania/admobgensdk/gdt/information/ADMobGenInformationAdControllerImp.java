/*
 * Sends a GDT native express ad request for an information-feed ad and reports the results through
 * a listener adapter that wraps both the callback and the ad. Nothing is kept between calls: each
 * loadAd builds a new NativeExpressAD, and destroyAd has no state to release.
 */
package cn.ixdania.admobgensdk.gdt.information;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.gdt.listener.GdtInformationListenerAdapter;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController
{	
	@Override
	public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenInformationAdCallBack callBack)
	{
		// Returns false without making a request when the ad is null or destroyed or the
		// configuration is null; true only means the request was sent.
		boolean param = true;
		if (null == ad || ad.isDestroy() || null == configuration)
		{
			param = false;
		}
		else
		{
			// The ad width fills the parent and its height follows the content.
			NativeExpressAD nativeExpressAd = new NativeExpressAD(ad.getActivity(),  
					                                                                                        new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
														                                      configuration.getAppId(),  
														                                      configuration.getNativeId(),  
														                                      new GdtInformationListenerAdapter(callBack, ad));
			// These defaults apply unless the ad is an ADMobGenInformation: the non-WiFi autoplay
			// flag is off and playback is muted.
			boolean autoPlayOfGdtWithNotWifi = false;
			boolean isGdtAutoPlayMuted = true;
			if (ad instanceof ADMobGenInformation)
			{
				autoPlayOfGdtWithNotWifi = 
						((ADMobGenInformation)ad).isGdtAutoPlayWithNotWifi();
				isGdtAutoPlayMuted =
						((ADMobGenInformation)ad).isGdtAutoPlayMuted();
			}
			// The boolean flag maps to policy value 1 when set and to 0 otherwise.
			nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(autoPlayOfGdtWithNotWifi ? 1 : 0)
                .setAutoPlayMuted(isGdtAutoPlayMuted).build());
			// Requests exactly one ad.
			nativeExpressAd.loadAD(1);
		}
		return param;
	}
	
	@Override
	public void destroyAd()
	{
		
	}
}
