/*
 * Shows the list of abnormal pickup orders. The load strategy requests the undone-order API with
 * sfType set to SFTYPE.ABNORMAL, and isMyOrder keeps only Taking cards of that same type, so the
 * request and the local filter must change together. Every row uses CustomOrderVHolder. Whenever
 * scrolling comes to rest, the home banner is minimized.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.support.v7.widget.RecyclerView;

import com.milavan.component.base.IVHFactory;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.IOrder;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.converter.CustomOrderVHolder;
import com.weldaro.rider.activity.fragment.taking.Constains.APIS;
import com.weldaro.rider.activity.fragment.taking.Constains.SFTYPE;

import java.util.HashMap;
import java.util.Map;

public class AbnormalFragment extends CNListFragment {
	@Override
	protected ILoadStrategy customLoadStragy() {
		// The values are sent as strings, so the int sfType is turned into text by concatenation;
		// SFTYPE.ABNORMAL (30) is sent as "30".
		Map<String, String> apiParms = new HashMap<String, String>();
		apiParms.put("sfType", SFTYPE.ABNORMAL + "");
		apiParms.put("sortType", "expectCheckEnd");
		apiParms.put("appVersion", "1");
		apiParms.put("opType", "collect");
		return new RemoteStrategy(APIS.API_TAKING_UNDONELIST, apiParms);
	}

	@Override
	protected boolean isMyOrder(IOrder card) {
		// Cards of any other class, a null card, or a Taking with a different sfType (for example
		// TAKED, 20) are rejected.
		return card != null && card instanceof Taking
				&& ((Taking) card).getSfType() == SFTYPE.ABNORMAL;
	}

	@Override
	protected void customViewHoldeMap(Map<Integer, IVHFactory> factorys) {
		// Only view type 0 is registered, so every card in this list is drawn with
		// CustomOrderVHolder.
		factorys.put(0, (IVHFactory) CustomOrderVHolder::new);
	}

	@Override
	protected void customRecycleView(RecyclerView recyclerView) {
		super.customRecycleView(recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Acting only on the idle state runs the banner call once per scroll, not on every
				// scroll frame.
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					AssistFragmentHelper.minimizeHomeBanner();
				}
			}
		});
	}

	@Override
	public String getName() {
		return "abnormal";
	}

}
