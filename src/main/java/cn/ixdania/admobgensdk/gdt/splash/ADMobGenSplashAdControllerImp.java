/*
 * Builds a full-screen container that absorbs clicks and creates a GDT splash ad inside it.
 * createSplashContainer makes the container once and returns that same one afterwards. loadAd
 * stores whatever container the caller passes and constructs a SplashAD from it,
 * strengthTransInputView and the listener adapter. destroyAd only drops the reference to the
 * splash ad.
 */
package cn.ixdania.admobgensdk.gdt.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;
import cn.ixdania.admobgensdk.gdt.listener.GdtSplashListenerAdapter;

import com.qq.e.ads.splash.SplashAD;

public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController
{
	private RelativeLayout container;
	private SplashAD splashAd;
	
	@Override
	public RelativeLayout createSplashContainer(IADMobGenAd ad)
	{
		// If a container already exists it is returned unchanged; with no container and a null or
		// destroyed ad, null is returned.
		if (null != ad && !ad.isDestroy() && null == container)
		{
			container = new RelativeLayout(ad.getActivity());
			ViewGroup.LayoutParams containerParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setLayoutParams(containerParam);
			// 拦截点击，避免穿透到下层视图
			container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return container;
	}
	
	@Override
	public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener, View strengthTransInputView)
	{
		boolean param = false;
		if (null != container)
		{
			if (container != this.container)
			{
				this.container = container;
			}
			// Unlike the banner path, the container is neither detached nor attached to the ad's
			// param here, and no separate load call follows the construction.
			if (null != ad && !ad.isDestroy() && null != configuration)
			{
				splashAd = new SplashAD(ad.getActivity(), container, strengthTransInputView, 
						                              configuration.getAppId(), 
						                              configuration.getSplashId(),  
						                              new GdtSplashListenerAdapter(listener), 3000);
				// True means the SplashAD was constructed; the outcome arrives through the
				// listener adapter.
				param = true;
			}
		}
		return param;
	}
	
	@Override
	public void destroyAd()
	{
		// Only the reference is cleared; no method is called on the SplashAD.
		splashAd = null;
	}
}
