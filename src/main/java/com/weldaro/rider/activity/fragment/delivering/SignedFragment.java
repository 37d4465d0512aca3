/*
 * Shows the rider's signed orders in a list loaded from a remote gateway endpoint through
 * BaseSendStrategy, with this fragment supplying each request's parameters: the cached location
 * and an extendInfo JSON. Both the empty view's button and the signed_history view open the order
 * history screen. Rows of item type 5 use a DeliveringVHolder whose proxy reports to one lazily
 * created listener that only opens order details.
 */
package com.weldaro.rider.activity.fragment.delivering;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.itemview.viewholder.DeliveringVHolder;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.EmptyView;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.delivering.proxy.SignedOrderProxyImpl;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.strategy.BaseSendStrategy;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.HashMap;
import java.util.Map;

public class SignedFragment extends CNListFragment implements IGetParam {
    @Override
    protected void customEmptyView(final EmptyView emptyView) {
        // The empty view is moved down by 100 dp, and after the parent sets it up it gains a
        // button that opens the history screen from the hosting activity.
        setVerticalEmptyOffset(DisplayUtil.dip2px(100));
        super.customEmptyView(emptyView);
        emptyView.setBtn(true, "查看近60天运单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.toHistory(SignedFragment.this.getActivity());
            }
        });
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
                // Once scrolling stops the home banner is minimized; each call adds another scroll
                // listener to the given view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AssistFragmentHelper.minimizeHomeBanner();
                }
            }
        });
    }

    @Override
    protected ILoadStrategy customLoadStragy() {
        return new BaseSendStrategy("mtop.dwd.order.querygateway.cangpei.listFinishedV2", "1.0", this);
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> factoryMap) {
        // Item type 5 is rendered with the delivering view holder
        factoryMap.put(5, () -> getDeliveringVHolder());
    }

    @Override
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deliver_signed, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The signed_history view leads to the same history screen as the empty view's button.
        view.findViewById(R.id.signed_history).setOnClickListener(v -> JumpUtil.toHistory(getActivity()));
    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        if (order != null && order instanceof CangPeiOrderItem) {
            return true;
        }
        return false;
    }

    private SimpleLocation getLocation() {
        // May return null when no fix is cached; a single new fix is also requested.
        SimpleLocation loc = Locus.getLastLocation(getContext());
        Locus.requestOnceLocation(getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {

            }
        });
        return loc;
    }

    @Override
    public Map<String, String> getParams() {
        // extraParams is reused across requests, so without a location the previous lat and lng
        // stay in the map.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        SimpleLocation loc = getLocation();
        if (loc != null) {
            extraParams.put("lat", loc.getLatitude() + "");
            extraParams.put("lng", loc.getLongitude() + "");
        }

        // Both extendInfo flags are sent as the string "1", matching the signed-by-other list.
        JSONObject json = new JSONObject();
        json.put("communication", "1");
        json.put("newRetrieveList", "1");
        extraParams.put("extendInfo", json.toJSONString());
        return extraParams;
    }

    private SignedOrderProxyImpl.ItemClickListener signedListener;

    private DeliveringVHolder getDeliveringVHolder() {
        SignedOrderProxyImpl orderProxy = new SignedOrderProxyImpl(getActivity());
        // The listener is given the fragment's context here, while the proxy itself is built with
        // the activity.
        orderProxy.setOnItemClickListener(signedItemCLickListener(getContext()));
        return new DeliveringVHolder(orderProxy);
    }

    public SignedOrderProxyImpl.ItemClickListener signedItemCLickListener(final Context context) {
        // Built once; the context from the first call is the one every later detail click uses.
        if (null == signedListener) {
            signedListener = new SignedOrderProxyImpl.ItemClickListener() {

                @Override
                public void gotoDetail(CangPeiOrderItem cangPeiOrderItem, View view) {
                    // The detail screen opens only when the order's order ids are not null.
                    if (cangPeiOrderItem.orderIds != null) {
                        JumpUtil.jumpToDetail(context, cangPeiOrderItem, false);
                    }
                }

                @Override
                public void nextPage(int status) {

                }
            };
        }
        return signedListener;
    }

    @Override
    protected String getEmptyStr() {
        return "暂无已签收运单";
    }

    @Override
    public String getName() {
        return "signed";
    }

    @Override
    protected int getScence() {
        return 2;
    }
}
