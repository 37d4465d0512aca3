/*
 * Wraps a GDT RewardVideoAD and guards its display: the ad must be set, onADLoad must already have
 * been called, and the ad must be neither shown nor about to expire.
 */
package cn.ixdania.admobgensdk.gdt.rewardvod;

import android.app.Activity;
import android.os.SystemClock;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GDTRewardVod implements IADMobGenRewardVod
{
	private boolean loaded;
	private RewardVideoAD rewardVideoAd;
	
	public void setRewardVideoAD(RewardVideoAD rewardVideoAD)
	{
		this.rewardVideoAd = rewardVideoAD;
	}
	
	public void onADLoad()
	{
		loaded = true;
	}
	
	@Override 
	public void showRewardVideo(Activity activity)
	{
		// A null activity only blocks the call; the activity itself is never passed to showAD.
		if (null != activity && null != rewardVideoAd && loaded && !hasShown() && !hasExpired()) 
		{
			rewardVideoAd.showAD();
		}
	}
	
	@Override
	public boolean hasShown() 
	{
		return null != rewardVideoAd && rewardVideoAd.hasShown();
	}
	
	@Override 
	public boolean hasExpired() {
		// The ad counts as expired 1000 ms before its expire timestamp: with a timestamp of 50000,
		// this is true from an elapsedRealtime of 49000 on. It is false when no ad is set.
		return null != rewardVideoAd && SystemClock.elapsedRealtime() >= (rewardVideoAd.getExpireTimestamp() - 1000L);
	}
}
