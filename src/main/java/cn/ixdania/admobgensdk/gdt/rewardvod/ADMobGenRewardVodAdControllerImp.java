/*
 * Loads a GDT reward video and links it to a GDTRewardVod wrapper, which the listener adapter
 * receives together with the callback. The RewardVideoAD is kept in a field and replaced on each
 * successful loadAd; destroyAd leaves it untouched.
 */
package cn.ixdania.admobgensdk.gdt.rewardvod;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;
import cn.ixdania.admobgensdk.gdt.listener.GdtRewardVodListenerAdapter;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class ADMobGenRewardVodAdControllerImp implements IADMobGenRewardVodAdController
{
	private RewardVideoAD rewardVideoAd;
	
	@Override
	public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenRewardVodAdCallBack callBack)
	{
		// Returns false only for a null or destroyed ad or a null configuration; otherwise it
		// returns true once loadAD has been called.
		boolean param = true;
		if (null == ad || ad.isDestroy() || null == configuration)
		{
			param = false;
		}
		else
		{
			// The wrapper is created before the ad so the adapter can hold it, and it receives the
			// ad afterwards, because the ad needs the adapter when it is constructed.
			GDTRewardVod gdtRewardVod = new GDTRewardVod();
			// The ad is built with the application context rather than the activity.
			rewardVideoAd = new RewardVideoAD(ad.getApplicationContext(),  
							                                    configuration.getAppId(), 
							                                    configuration.getRewardVodId(),  
							                                    new GdtRewardVodListenerAdapter(gdtRewardVod, callBack));
			gdtRewardVod.setRewardVideoAD(rewardVideoAd);
			rewardVideoAd.loadAD();
		}
		return param;
	}
	
	@Override
	public void destroyAd()
	{
		
	}
}
