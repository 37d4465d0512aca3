/*
 * Lists unpaid sfType 20 orders from the undoneList API, sorted by arriveTm and shown on a fixed
 * background colour, with sub-tabs that narrow the set into all, not shipped and shipped.
 * resetParams turns the selected tab into an orderFilterSet entry in the inherited extraParams.
 * onSubTabClick wraps that call in the trackTabHits flag, so a HunterTrack hit is recorded only
 * for user clicks. getParams adds the last known coordinates to extraParams before returning it
 * through the IGetParam interface. Local orders count only when they are Taking items with sfType
 * 20.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.converter.CustomOrderVHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待支付订单
 */
public class WaitToPayFragment extends CNListFragment implements IGetParam{

    /**
     * Tab ids read by resetParams, where each maps to an orderFilterSet value; for example,
     * FILTER_NO_PAY_LEAVE (1) becomes NO_PAY_LEAVE.
     */
    public static final int FILTER_NO_PAY = 0;
    public static final int FILTER_NO_PAY_LEAVE = 1;
    public static final int FILTER_NO_PAY_NO_LEAVE = 2;

    public static final String KEY_PARAM_FILTER = "orderFilterSet";

    /**
     * True only while onSubTabClick is running resetParams; every other call sees it as false.
     */
    private boolean trackTabHits = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.parseColor("#E2E6EF"));
    }

    @Override
    protected ILoadStrategy customLoadStragy() {

        // The base request already filters on NO_PAY; the selected tab's value for the same key
        // arrives through getParams.
        Map<String, String> params  = new HashMap<>();
        params.put("sfType", "20");
        params.put("appVersion", "1");
        params.put("opType", "collect");
        params.put("sortType", "arriveTm");
        params.put("orderFilterSet", "NO_PAY");
        return new RemoteStrategy("mtop.milavan.dwd.order.undoneList", params, this);
    }

    @Override
    protected List<CNTag> customSubTabs() {
        List<CNTag> result = new ArrayList<>();

        CNTag tag = new CNTag();
        tag = new CNTag();
        tag.setTag("全部");
        tag.setId(FILTER_NO_PAY);
        // The first tab starts out selected, so the initial resetParams yields orderFilterSet
        // NO_PAY.
        tag.setSelected(true);
        tag.setStyle(TagStyleFactory.tab(false));
        result.add(tag);

        tag = new CNTag();
        // Tab order differs from id order: the second tab is FILTER_NO_PAY_NO_LEAVE (2) and the
        // third is FILTER_NO_PAY_LEAVE (1), so a click position does not equal the tab id.
        tag.setTag("未发货");
        tag.setId(FILTER_NO_PAY_NO_LEAVE);
        tag.setStyle(TagStyleFactory.tab(false));
        result.add(tag);

        tag = new CNTag();
        tag.setTag("已发货");
        tag.setId(FILTER_NO_PAY_LEAVE);
        tag.setStyle(TagStyleFactory.tab(false));
        result.add(tag);

        // Tracking hits are sent only from tab clicks, so building the tabs records no click.
        resetParams(result);
        return result;
    }

    @Override
    protected void customViewHoldeMap(Map<Integer,IVHFactory> map) {
        map.put(0, CustomOrderVHolder::new);
    }

    @Override
    protected void customRecycleView(RecyclerView mRecycleView) {
        super.customRecycleView(mRecycleView);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Minimizes the banner once the list comes to rest rather than on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AssistFragmentHelper.minimizeHomeBanner();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * 重置Tab的参数
     * @param list
     */
    private void resetParams(List<CNTag> list) {
        // Null when there are no tabs, which also keeps getParams from adding a location.
        if (list == null || list.size() <= 0) {
            extraParams = null;
            return;
        }

        // A fresh map each time drops any earlier filter and coordinates. If more than one tab
        // were selected, the last one wins, and each selected tab would record its own hit.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            CNTag t = list.get(i);
            if (!t.isSelected()) {
                continue;
            }

            int tid = t.getId();
            switch (tid) {
                // Each case sets the filter and records the matching click event only while
                // trackTabHits is true. For example, clicking the second tab sends NO_PAY_NO_LEAVE
                // and no_pay_label_no_leave_click.
                case FILTER_NO_PAY_NO_LEAVE:
                    m.put(KEY_PARAM_FILTER, "NO_PAY_NO_LEAVE");
                    if (trackTabHits) HunterTrack.getInstance().hit("no_pay_label_no_leave_click", null, null);
                    break;
                case FILTER_NO_PAY_LEAVE:
                    m.put(KEY_PARAM_FILTER, "NO_PAY_LEAVE");
                    if (trackTabHits) HunterTrack.getInstance().hit("no_pay_label_leave_click", null, null);
                    break;
                case FILTER_NO_PAY:
                    m.put(KEY_PARAM_FILTER, "NO_PAY");
                    if (trackTabHits) HunterTrack.getInstance().hit("no_pay_label_all_click", null, null);
                    break;
            }
        }

        extraParams = m;
    }

    @Override
    protected void onSubTabClick(TagContainerLayout parent, List<CNTag> tabs, TagView view, int position) {
        // Leaves only the clicked position selected and restyles every tab before handing the list
        // back to the container.
        for (int i = 0; i < tabs.size(); ++i) {
            tabs.get(i).setSelected(position == i);
            TagStyleFactory.applyStyle(tabs.get(i));
        }
        parent.setTags(tabs);
        // The flag is set and cleared around this one call so only this user click is tracked; the
        // refresh that follows reloads with the new filter.
        trackTabHits = true;
        resetParams(tabs);
        trackTabHits = false;
        this.doRefresh(true);

    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        // Matches the sfType 20 used in the request.
        return order != null && order instanceof Taking && ((Taking)order).getSfType() == 20;
    }

    private SimpleLocation getLocation() {
        // The result is the cached last location, read before the one-shot request begins.
        SimpleLocation location = Locus.getLastLocation(this.getContext());
        Locus.requestOnceLocation(this.getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation loc) {
            }
        });
        return location;
    }

    @Override
    public Map<String, String> getParams() {
        // Coordinates are written into extraParams and stay there until the next resetParams. With
        // no cached location the map goes out without lat/lng, and when extraParams is null, null
        // is returned.
        if (extraParams != null) {
            SimpleLocation location = getLocation();
            if (location != null) {
                extraParams.put("lat", ""+location.getLatitude());
                extraParams.put("lng", ""+location.getLongitude());
            }
        }
        return extraParams;

    }

    @Override
    public String getName() {
        return "waitToPay";
    }
}
