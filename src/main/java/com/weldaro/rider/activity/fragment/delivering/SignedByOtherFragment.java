/*
 * Shows the list of orders signed for by others, loaded from a remote gateway endpoint through
 * BaseSendStrategy, which takes this fragment as its parameter source so each request carries what
 * getParams builds. Rows of item type 5 are drawn by a DeliveringVHolder whose order proxy reports
 * clicks to one lazily created listener. That listener turns row actions into a phone call, an
 * order detail screen, a sign confirmation page or a scan-and-retrieve Weex page, recording a
 * tracking event for the call, sign and scan actions.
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
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.viewholder.DeliveringVHolder;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.EmptyView;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.delivering.proxy.SignedByOtherOrderProxyImpl;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.activity.fragment.strategy.BaseSendStrategy;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SignedByOtherFragment extends CNListFragment implements IGetParam {
    @Override
    protected ILoadStrategy customLoadStragy() {
        return new BaseSendStrategy("mtop.dwd.order.querygateway.cangpei.listFinishedForOthersV2", "2.0", this);
    }

    @Override
    protected void customEmptyView(final EmptyView emptyView) {
        // The empty view is moved down by 100 dp, converted to pixels, before the parent sets it
        // up.
        setVerticalEmptyOffset(DisplayUtil.dip2px(100));
        super.customEmptyView(emptyView);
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
                // Each time scrolling comes to rest the home banner is minimized; movement itself
                // is ignored, and each call adds another listener to the given view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AssistFragmentHelper.minimizeHomeBanner();
                }
            }
        });
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> factoryMap) {
        // Item type 5 is rendered with the delivering view holder
        factoryMap.put(5, () -> getDeliveringVHolder());
    }

    @Override
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deliver_signed_by_other, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The one-key sign button opens its screen from the hosting activity.
        view.findViewById(R.id.onekey_sign_view).setOnClickListener(v -> JumpUtil.toOneKeySign(getActivity()));
    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        // Any CangPeiOrderItem is accepted, whatever its state.
        if (order != null && order instanceof CangPeiOrderItem) {
            return true;
        }
        return false;
    }

    private SimpleLocation getLocation() {
        // Returns the location cached at the moment of the call, which may be null; a single new
        // fix is also requested through Locus.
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
        // extraParams is reused across requests and only overwritten key by key, so when no
        // location is available the lat and lng from an earlier request stay in the map.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        SimpleLocation loc = getLocation();
        if (loc != null) {
            // Coordinates are sent as decimal strings; a latitude of 30.25 becomes "30.25".
            extraParams.put("lat", loc.getLatitude() + "");
            extraParams.put("lng", loc.getLongitude() + "");
        }

        // extendInfo is a JSON string carrying the flags communication and newRetrieveList, both
        // set to the string "1".
        JSONObject json = new JSONObject();
        json.put("communication", "1");
        json.put("newRetrieveList", "1");
        extraParams.put("extendInfo", json.toJSONString());
        return extraParams;
    }

    private SignedByOtherOrderProxyImpl.ItemClickListener signedByOtherListener;

    private DeliveringVHolder getDeliveringVHolder() {
        // Each view holder gets its own proxy, but all proxies share the single listener built
        // below.
        SignedByOtherOrderProxyImpl orderProxy = new SignedByOtherOrderProxyImpl(getActivity());
        orderProxy.setOnItemClickListener(signedByOtherItemCLickListener(getActivity()));
        return new DeliveringVHolder(orderProxy);
    }

    public SignedByOtherOrderProxyImpl.ItemClickListener signedByOtherItemCLickListener(final Context context) {
        // The listener is built once, so the context passed on the first call is captured and used
        // for every later click, whatever context later calls pass.
        if (null == signedByOtherListener) {
            signedByOtherListener = new SignedByOtherOrderProxyImpl.ItemClickListener() {

                @Override
                public void callClick(CangPeiOrderItem cangPeiOrderItem, View view) {
                    PhoneCallUtil.callPhone(context, cangPeiOrderItem);
                    HxPanoramaSdk.getInstance().dotting("打电话");
                    // The chain name ends in 0 for a single order and 1 otherwise; totalOrderCount
                    // 3 gives p_o_call1, while 1 or 0 gives p_o_call0.
                    InsightUtil.beginChain("p_o_call" + (cangPeiOrderItem.totalOrderCount <= 1 ? 0 : 1), cangPeiOrderItem.orderSource, cangPeiOrderItem.groupId);
                }

                @Override
                public void gotoDetail(CangPeiOrderItem cangPeiOrderItem, View view) {
                    // Orders with null order ids do not open the detail screen.
                    if (cangPeiOrderItem.orderIds != null) {
                        JumpUtil.jumpToDetail(context, cangPeiOrderItem, false);
                    }
                }

                @Override
                public void nextPage(int status) {

                }

                @Override
                public void orderOperateClick(CangPeiOrderItem order, int status) {
                    HxPanoramaSdk.getInstance().dotting("确认签收");
                    // The sign page is opened for this order with the SIGN_CONFIRM mode.
                    JumpUtil.gotoWeexSign(context, order, "SIGN_CONFIRM");
                }

                @Override
                public void actionClick(CangPeiOrderItem order, int status) {
                    // The event is logged before the try block, so it is recorded even when
                    // building the page URL fails.
                    LogAgent.logEvent(context, "click_scan_and_retrieve_button", "");
                    try {
                        HxPanoramaSdk.getInstance().dotting("扫码取回");
                        // The page receives the current site id and the whole order serialized to
                        // JSON and URL-encoded as UTF-8.
                        String url = String.format("cnCangpei/scanOrder/ScanBackView.js?siteId=%s&itemData=%s",
                                DwdRiderApplication.getInstance().getSiteId(),
                                URLEncoder.encode(JsonUtils.toJSONString(order), "utf-8"));
                        FlashWeexManager.getInstance().startActivityFromWeex(context, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
        }
        return signedByOtherListener;
    }

    @Override
    protected String getEmptyStr() {
        return "暂无已代收运单";
    }

    @Override
    public String getName() {
        return "signed-other";
    }

    @Override
    protected int getScence() {
        return 2;
    }
}
