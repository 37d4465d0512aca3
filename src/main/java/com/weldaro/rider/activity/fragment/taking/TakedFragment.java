/*
 * Shows a remotely loaded list of sfType 20 orders from the undoneList API, using the collect op
 * type and expectCheckEnd sort, and filters it with a row of sub-tabs. resetParams turns the
 * selected tab into an orderFilterSet entry in the inherited extraParams map. Each tab click
 * reselects and restyles the tabs, rebuilds that map and forces a refresh. getParams, reached
 * through the IGetParam interface passed to RemoteStrategy, adds the last known latitude and
 * longitude to that same map before returning it. Local orders are accepted only when they are
 * Taking items with sfType 20.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.support.v7.widget.RecyclerView;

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
 * 已揽件
 */
public class TakedFragment extends CNListFragment implements IGetParam{

    /**
     * Tab ids read by resetParams, where each maps to an orderFilterSet value; for example,
     * FILTER_NO_ENTER becomes NO_ENTER_STATION.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_WAIT_PRINT = 1;
    public static final int FILTER_NO_PAY = 2;
    public static final int FILTER_NO_ENTER = 3;

    public static final String KEY_PARAM_FILTER = "orderFilterSet";

    @Override
    protected ILoadStrategy customLoadStragy() {

        // These request parameters are fixed. The per-tab filter and the location come separately
        // through getParams, because this fragment is handed in as the IGetParam.
        Map<String, String> params  = new HashMap<>();
        params.put("sfType", "20");
        params.put("appVersion", "1");
        params.put("opType", "collect");
        params.put("sortType", "expectCheckEnd");

        return new RemoteStrategy("mtop.milavan.dwd.order.undoneList", params, this);
    }

    @Override
    protected List<CNTag> customSubTabs() {
        List<CNTag> result = new ArrayList<>();

        // Tabs are added in display order, so the click position in onSubTabClick indexes this
        // list. The third tab carries FILTER_NO_ENTER (3), not the next number in sequence.
        CNTag tag = new CNTag();
        tag.setTag("全部");
        tag.setId(FILTER_ALL);
        tag.setStyle(TagStyleFactory.tab(true));
        result.add(tag);

        tag = new CNTag();
        tag.setTag("待打印");
        tag.setId(FILTER_WAIT_PRINT);
        tag.setStyle(TagStyleFactory.tab(false));
        result.add(tag);

        tag = new CNTag();
        tag.setTag("未入站");
        tag.setId(FILTER_NO_ENTER);
        tag.setStyle(TagStyleFactory.tab(false));
        result.add(tag);

        // Builds extraParams from the tabs already marked selected, so the first load uses a
        // filter that matches the initial tab state.
        resetParams(result);

        return result;
    }

    @Override
    protected void customViewHoldeMap(Map<Integer,IVHFactory> map) {
        // Registers CustomOrderVHolder as the holder factory for view type 0.
        map.put(0, CustomOrderVHolder::new);
    }

    @Override
    protected void customRecycleView(RecyclerView mRecycleView) {
        super.customRecycleView(mRecycleView);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only once scrolling stops, so the banner is minimized when the list comes
                // to rest rather than on every scroll frame.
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
        // With no tabs the filter map is set to null, which also makes getParams return null
        // without adding a location.
        if (list == null || list.size() <= 0) {
            extraParams = null;
            return;
        }

        // A fresh map replaces the old one, so filter and lat/lng entries from an earlier tab do
        // not carry over. If several tabs were selected, the last one in list order wins, since
        // all of them write the same key.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < list.size(); ++i) {
            CNTag t = list.get(i);
            if (!t.isSelected()) {
                continue;
            }

            int tid = t.getId();
            switch (tid) {
                case FILTER_ALL:
                    m.put(KEY_PARAM_FILTER, "ALL");
                    break;
                case FILTER_NO_PAY:
                    m.put(KEY_PARAM_FILTER, "NO_PAY");
                    break;
                case FILTER_NO_ENTER:
                    m.put(KEY_PARAM_FILTER, "NO_ENTER_STATION");
                    break;
                case FILTER_WAIT_PRINT:
                    m.put(KEY_PARAM_FILTER, "WAIT_PRINT");
                    break;
            }
        }

        extraParams = m;
    }

    @Override
    protected void onSubTabClick(TagContainerLayout parent, List<CNTag> tabs, TagView view, int position) {
        // Leaves only the clicked position selected and reapplies each tab's style. The list is
        // then pushed back to the container so the visuals update before the new filter is built
        // and the forced refresh reloads.
        for (int i = 0; i < tabs.size(); ++i) {
            tabs.get(i).setSelected(position == i);
            TagStyleFactory.applyStyle(tabs.get(i));
        }
        parent.setTags(tabs);
        resetParams(tabs);
        this.doRefresh(true);
    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        // Uses the same sfType as the request parameter, so only Taking orders of type 20 belong
        // to this list.
        return order != null && order instanceof Taking && ((Taking)order).getSfType() == 20;
    }

    private SimpleLocation getLocation() {
        // Returns the cached last location, which is read before the one-shot location request
        // starts.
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
        // Coordinates are written into extraParams itself, so they stay in that map until
        // resetParams replaces it. When no location is cached, the request goes out without
        // lat/lng.
        if (extraParams != null) {
            SimpleLocation location = getLocation();
            if (location != null) {
                // Coordinates become strings through concatenation; for example, latitude 30.25 is
                // sent as "30.25".
                extraParams.put("lat", ""+location.getLatitude());
                extraParams.put("lng", ""+location.getLongitude());
            }
        }
        return extraParams;

    }

    @Override
    public String getName() {
        return "taked";
    }
}
