/*
 * Holds the assistant home screen's cards in one shared instance created eagerly: a statistics
 * grid, a prompt list and the last question. loadData shows placeholder cards from loadDefaultData
 * at once, then fires the statistics request, plus the prompts request when Switcher.speechVersion
 * is above 0. Each reply updates its field and rebuilds the card list, so the caller's callback
 * can run up to three times. The prompts reply also stores the speech token and input hint, and
 * the statistics reply also notifies gridChangedCallback. Failed requests are ignored and the
 * previous data stays.
 */
package com.weldaro.rider.activity.fragment.taking.assist;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.Action;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.AssistHomeResponse;
import com.milavan.component.bean.AssistStatisticsResponse;
import com.milavan.component.bean.sub.assist.AssistHomeVo;
import com.milavan.component.bean.sub.assist.NlsToken;
import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.component.itemview.data.AssistGrid;
import com.milavan.component.itemview.data.History;
import com.milavan.component.itemview.data.Prompts;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.speech.SpeechHelper;
import com.milavan.component.ui.CNDataGrid;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistHomeManager {
    static AssistHomeManager instance = new AssistHomeManager();
    AssistGrid statistics = null;
    Prompts prompts = null;
    History history = null;
    NlsToken token = null;
    private String inputHint = "请向我提问(当前只支持揽件找单)";
    /**
     * The same list object is cleared and refilled on every rebuild and handed to each callback.
     */
    List<ICard> cards = new ArrayList<>();
    Action<AssistGrid> gridChangedCallback = null;

    public static AssistHomeManager getInstance() {
        return instance;
    }

    public NlsToken getToken() {
        return token;
    }

    /**
     * If statistics and prompts already exist, loadDefaultData clears the list and adds nothing.
     * No immediate callback is made then, and the caller waits for the network replies.
     */
    public void loadData(final IResultCallback callback) {
        if (cards == null || cards.size() <= 0) {
            loadDefaultData();
        }
        if (cards.size() > 0) {
            if (callback != null) {
                callback.onSuccess(cards, false);
            }
        }
        // Rebuilds cards from the current fields in the order statistics, prompts, history and
        // ignores its argument; history is left out when its title is empty.
        Action cb = new Action<ICard>() {
            @Override
            public void onAction(ICard v) {
                cards.clear();
                if (statistics != null) {
                    cards.add(statistics);
                }
                if (prompts != null) {
                    cards.add(prompts);
                }
                if (history != null && !TextUtils.isEmpty(history.getTitle())) {
                    cards.add(history);
                }
                if (callback != null) {
                    callback.onSuccess(cards, false);
                }
            }
        };
        if (Switcher.speechVersion > 0) {
            featchPrompts(cb);
        }
        featchStatistics(cb);
    }

    /**
     * Without a location, lng and lat are left out of the request rather than sent as zero.
     */
    private void featchPrompts(final Action<ICard> callback) {
        Map<String, String> block = new HashMap<>();
        AMapLocation location = DistanceUtil.getLocation(Toolkit.getApplication());
        if (location != null) {
            block.put("lng", "" + location.getLongitude());
            block.put("lat", "" + location.getLatitude());
        }
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setDataParam(block).setApi("mtop.milavan.dwd.copilot.homePage").setVersion("1.0");
        CNMtopRequest request = builder.build();
        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(request, AssistHomeResponse.class, new ICNNetWorkResultListener<AssistHomeResponse>() {
            @Override
            public void onSuccess(AssistHomeResponse entity) {
                if (entity != null && entity.getData() != null) {
                    AssistHomeVo obj = entity.getData();
                    // Feature prompts go first, then system prompts.
                    List<PromptVo> set = new ArrayList<>();
                    List<PromptVo> pset = obj.getFeaturePromptDTOList();
                    if (pset != null) {
                        set.addAll(pset);
                    }
                    pset = obj.getSysPromptDTOList();
                    if (pset != null) {
                        set.addAll(pset);
                    }
                    if (prompts == null) {
                        prompts = new Prompts();
                    }
                    prompts.setDatas(set);
                    token = obj.getTokenResponse();
                    String last = obj.getLastQuestion();
                    // The token goes to SpeechHelper and is also kept for getToken.
                    SpeechHelper.getInstance().setToken(Toolkit.getApplication(), token);
                    if (history == null) {
                        history = new History();
                    }
                    // An empty last question becomes a null title, so the rebuild leaves history
                    // out.
                    if (TextUtils.isEmpty(last)) {
                        history.setTitle(null);
                    } else {
                        history.setTitle(last);
                    }
                    if (callback != null) {
                        callback.onAction(prompts);
                    }

                    // The hint is set only after the callback has run, so a hint read inside the
                    // callback is still the previous one.
                    if (!TextUtils.isEmpty(obj.getInputHint())) {
                        inputHint = obj.getInputHint();
                    }
                }
            }

            @Override
            public void onFail(String serviceCode, String message, String traceId) {
            }
        });
    }

    /**
     * It is public, so it can be called alone to refresh the grid; a null callback is allowed.
     */
    public void featchStatistics(final Action<ICard> callback) {
        Map<String, String> block = new HashMap<>();
        AMapLocation location = DistanceUtil.getLocation(Toolkit.getApplication());
        if (location != null) {
            block.put("lng", "" + location.getLongitude());
            block.put("lat", "" + location.getLatitude());
        }
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setDataParam(block).setApi("mtop.milavan.dwd.copilot.statistics").setVersion("1.0");
        CNMtopRequest request = builder.build();
        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(request, AssistStatisticsResponse.class, new ICNNetWorkResultListener<AssistStatisticsResponse>() {
            @Override
            public void onSuccess(AssistStatisticsResponse entity) {
                if (entity != null && entity.getData() != null) {
                    AssistGrid obj = entity.getData();
                    // When the scene 1 offline cache is usable and the first group is titled 揽收,
                    // the cell with code collectWaitGotCount takes the local cached count. All
                    // other cells keep the server's values.
                    if (OfflineManager.getInstance().canUse(1)) {
                        if (obj != null && obj.getCopilotDataDTOList() != null) {
                            List<CNDataGrid.GridDataGroup> group = obj.getCopilotDataDTOList();
                            if (group != null && group.size() > 0 && "揽收".equals(group.get(0).getTitle())) {
                                CNDataGrid.GridDataGroup g = group.get(0);
                                if (g.getStatisticsDTOList() != null) {
                                    for (CNDataGrid.GridData data : g.getStatisticsDTOList()) {
                                        if ("collectWaitGotCount".equals(data.getCode())) {
                                            data.setCount(OfflineManager.getInstance().getCount(1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The server grid replaces the placeholder outright, and gridChangedCallback
                    // hears of it before the loadData callback does.
                    statistics = obj;
                    if (gridChangedCallback != null) {
                        gridChangedCallback.onAction(statistics);
                    }
                    if (callback != null) {
                        callback.onAction(statistics);
                    }
                }
            }

            @Override
            public void onFail(String serviceCode, String message, String traceId) {
            }
        });
    }

    /**
     * Clears cards and adds only the parts still null, so a field that an earlier reply already
     * filled is neither rebuilt nor added.
     */
    public void loadDefaultData() {
        cards.clear();
        if (statistics == null) {
            statistics = new AssistGrid();
            List<CNDataGrid.GridDataGroup> groups = new ArrayList<>();
            CNDataGrid.GridDataGroup group = new CNDataGrid.GridDataGroup();
            group.setTitle("揽件");
            List<CNDataGrid.GridData> set = new ArrayList<>();
            CNDataGrid.GridData d1 = new CNDataGrid.GridData();
            // Placeholder cells have count -1 and no code, so the local-count override in
            // featchStatistics, which matches by code, never applies to them.
            d1.setCount(-1);
            d1.setTitle("未揽收");
            set.add(d1);
            d1 = new CNDataGrid.GridData();
            d1.setCount(-1);
            d1.setTitle("揽收未入站");
            set.add(d1);
            d1 = new CNDataGrid.GridData();
            d1.setCount(-1);
            d1.setTitle("入站未发货");
            set.add(d1);
            group.setStatisticsDTOList(set);
            groups.add(group);
            group = new CNDataGrid.GridDataGroup();
            group.setTitle("派件");
            set = new ArrayList<>();
            d1 = new CNDataGrid.GridData();
            d1.setCount(-1);
            d1.setTitle("有发未到");
            set.add(d1);
            d1 = new CNDataGrid.GridData();
            d1.setCount(-1);
            d1.setTitle("到站未领");
            set.add(d1);
            d1 = new CNDataGrid.GridData();
            d1.setCount(-1);
            d1.setTitle("已领未签");
            set.add(d1);
            group.setStatisticsDTOList(set);
            groups.add(group);
            statistics.setCopilotDataDTOList(groups);
            cards.add(statistics);
        }
        if (prompts == null) {
            prompts = new Prompts();
            List<PromptVo> set = new ArrayList<>();
            // The first three phrases are exact entries from AssistConversation's command groups.
            set.add(new PromptVo("新订单"));
            set.add(new PromptVo("超时订单"));
            set.add(new PromptVo("即将超时订单"));
            set.add(new PromptVo("今日单"));
            set.add(new PromptVo("昨日单"));
            set.add(new PromptVo("异常单"));
            set.add(new PromptVo("附近单"));
            prompts.setDatas(set);
            cards.add(prompts);
        }
    }

    public String getHint() {
        return inputHint;
    }

    public Action<AssistGrid> getGridChangedCallback() {
        return gridChangedCallback;
    }

    public void setGridChangedCallback(Action<AssistGrid> gridChangedCallback) {
        this.gridChangedCallback = gridChangedCallback;
    }
}
