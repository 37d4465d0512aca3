/*
 * Shows a GDT banner inside a full-screen RelativeLayout container. createBannerContainer builds
 * that container once and keeps it. loadAd detaches the container, removes any earlier banner,
 * places the container into the ad's ViewGroup param and starts the request. destroyAd tears down
 * the current banner. Because loadAd always calls destroyAd before creating a banner, the
 * controller holds at most one banner at a time.
 */
package cn.ixdania.admobgensdk.gdt.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.gdt.listener.GdtBannerListenerAdapter;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class ADMobGenBannerAdControllerImp  implements IADMobGenBannerAdController
{
	private RelativeLayout container;
	
	private BannerView bannerView;
	
	@Override
	public RelativeLayout createBannerContainer(IADMobGenAd ad)
	{
		// If a container already exists it is returned unchanged; if none exists and the ad is
		// null or destroyed, null is returned.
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
	public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener)
	{
		boolean param = false;
		if (null != container)
		{
			// A caller-supplied container replaces the stored one, so later calls work on it.
			if (container != this.container)
			{
				this.container = container;
			}
			// Detaching first lets the container be added again at index 0 of the ad's ViewGroup,
			// since addView throws when the child already has a parent.
			ViewParent viewParent = this.container.getParent();
			if (null != viewParent && viewParent instanceof ViewGroup) 
			{
				((ViewGroup)viewParent).removeView(this.container);
			}
			// Drops any previous banner so that repeated loads don't stack banners in the
			// container.
			destroyAd();
			if (null != ad && !ad.isDestroy() && null != configuration) 
			{
				bannerView = new BannerView(ad.getActivity(), ADSize.BANNER,
						                          configuration.getAppId(),
						                          configuration.getBannerId());
				bannerView.setADListener(new GdtBannerListenerAdapter(listener));
				bannerView.setRefresh(0);
				container.addView(bannerView);
				// Only a ViewGroup param receives the container; otherwise the container is left
				// without a parent here.
				if (ad.getParam() instanceof ViewGroup)
				{
					((ViewGroup)ad.getParam()).addView(container, 0);
				}
				bannerView.loadAD();
				// True means a request was started, not that an ad arrived; results come through
				// the listener adapter.
				param = true;
			}
		}
		return param;
	}
	
	@Override
	public void destroyAd()
	{
		if (null != bannerView)
		{
			// The banner is destroyed before it is removed from its parent, and the field is
			// cleared so a second call does nothing.
			bannerView.destroy();
			ViewParent viewParent = bannerView.getParent();
			if (null != viewParent && viewParent instanceof ViewGroup)
			{
				((ViewGroup)viewParent).removeView(bannerView);
			}
			bannerView = null;
		}
	}
}
