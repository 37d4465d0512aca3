/*
 * Pages through a remote order list for the list fragment. onRefresh and onLoadMore call doRequest
 * with a page number. doRequest builds the request parameters (rider location, fixed sort and page
 * size, plus any extras from paramGetter) and sends them through MtopRequestUtil to the api and
 * version given at construction. Each returned page goes through handleCallback, which discards it
 * when detached, syncs current to the server's page, calls prepare on each order and reports the
 * cards with whether more pages remain. onRefreshOne re-fetches a single card by id, and attach
 * must precede responses or they get no callback.
 */
package com.weldaro.rider.activity.fragment.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.util.CollectionUtils;
import com.weldaro.rider.activity.fragment.delivering.base.SendOrderListResponse;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.activity.fragment.delivering.util.OrderInfoFillUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.CangPeiOrderListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSendStrategy implements CNListFragment.ILoadStrategy {
    /**
     * Page size and sort order are strings because doRequest puts them into a String-to-String
     * parameter map.
     */
    final String PAGE_SIZE = "140";
    final String SORT_TYPE = "0";
    String ver = "1.0";
    /**
     * 1-based page number: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and handleCallback overwrites it with the page the server reports.
     */
    int current = 1;
    boolean hasMore = false;
    protected IGetParam paramGetter = null;
    /**
     * Epoch millis of the last onRefresh and of the last request sent by doRequest; both stay -1
     * until the first one.
     */
    long lastRefreshTime = -1;
    long lastLoadTime = -1;

    String api;

    /**
     * Set by attach and cleared by detach; while false, handleCallback drops every arriving page
     * without calling back.
     */
    boolean isAlive = false;

    public BaseSendStrategy(String api, IGetParam randomParamGetter) {
        this.api = api;
        this.paramGetter = randomParamGetter;
    }

    /**
     * Without a param getter, doRequest sends only the base parameters.
     */
    public BaseSendStrategy(String api, String ver) {
        this.api = api;
        this.ver = ver;
    }

    public BaseSendStrategy(String api, String ver, IGetParam randomParamGetter) {
        this.api = api;
        this.ver = ver;
        this.paramGetter = randomParamGetter;
    }

    @Override
    public void onRefresh(final IResultCallback callback) {
        // A refresh always restarts at page 1 and records the time that lastRefreshTime() later
        // returns.
        this.current = 1;
        lastRefreshTime = System.currentTimeMillis();

        doRequest(1, new ICNNetWorkResultListener<CangPeiOrderListResult>() {
            @Override
            public void onSuccess(CangPeiOrderListResult obj) {
                handleCallback(true, obj, callback);
            }

            @Override
            public void onFail(String error, String msg, String extraJSON) {
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }


    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void onLoadMore(final IResultCallback callback) {

        // The page is claimed before the request is sent; e.g. with current at 3 this asks for
        // page 4.
        final int page = ++current;
        doRequest(page, new ICNNetWorkResultListener<CangPeiOrderListResult>() {
            @Override
            public void onSuccess(CangPeiOrderListResult obj) {
                handleCallback(false, obj, callback);
            }

            @Override
            public void onFail(String error, String msg, String extraJSON) {
                // Rolls back only if no later call has moved current since; e.g. page 4 fails
                // while current is still 4, so current returns to 3 and the next load asks for 4
                // again.
                if (current == page) {
                    current = page - 1;
                }
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }

    @Override
    public void onRefreshOne(final IOrder target, final ICallback callback) {
        // When either argument is null nothing is requested and no callback fires.
        if (target != null && callback != null) {
            MtopRequestUtil.requestOneCardRefresh(target.getId(), new IAction<List<CangPeiOrderItem>>() {
                @Override
                public void onSuccess(List<CangPeiOrderItem> data) {
                    // An empty result means the server no longer returns this order, so a
                    // CangPeiOrderItem target is marked invalid and handed back in place of a
                    // fresh copy.
                    if (CollectionUtils.isEmpty(data)) {
                        if (target instanceof CangPeiOrderItem) {
                            CangPeiOrderItem item = (CangPeiOrderItem) target;
                            item.setInvalid(true);
                            callback.onSuccess(item);
                            return;
                        }
                    }
                    for (CangPeiOrderItem sendOrderItem : data) {
                        // Only the item whose groupId equals the target id is used; if none
                        // matches, the callback is not called.
                        if (!TextUtils.isEmpty(sendOrderItem.groupId) && sendOrderItem.groupId.equals(target.getId())) {
                            sendOrderItem.prepare();
                            OrderInfoFillUtil.fillOneAndCallback(sendOrderItem, callback);
                            break;
                        }
                    }
                }

                @Override
                public void onFail(String error, String msg) {
                    callback.onFail(error, msg);
                }
            });
        }
    }

    @Override
    public void attach() {
        isAlive = true;
    }

    @Override
    public void detach() {
        isAlive = false;
    }

    protected void doRequest(int currentPage, ICNNetWorkResultListener<CangPeiOrderListResult> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("riderLat", String.valueOf(DwdRiderApplication.lat));
        param.put("riderLng", String.valueOf(DwdRiderApplication.lng));
        param.put("sortType", SORT_TYPE);
        param.put("currentPage", String.valueOf(currentPage));
        param.put("pageSize", PAGE_SIZE);
        // serviceTypes goes out as an empty JSON array, and extendInfo as a JSON object with
        // communication set to "1".
        param.put("serviceTypes", "[]");
        param.put("aoiId", "");

        JSONObject ext = new JSONObject();
        ext.put("communication", "1");

        param.put("extendInfo", ext.toJSONString());

        // Extra params are merged last, so any key they share with the base set, such as
        // currentPage, replaces the base value.
        if (this.paramGetter != null) {
            Map<String, String> condParam = this.paramGetter.getParams();
            if (condParam != null) {
                param.putAll(condParam);
            }
        }


        // Stamped before sending, so it marks when the request started, not when it finished.
        lastLoadTime = System.currentTimeMillis();
        MtopRequestUtil.request(api, ver, param, SendOrderListResponse.class, new ICNNetWorkResultListener<SendOrderListResponse>() {
            @Override
            public void onSuccess(SendOrderListResponse sendOrderListResponse) {

                if (callback != null) {
                    // Only the data payload of the response envelope is passed on.
                    callback.onSuccess(sendOrderListResponse.getData());
                }

            }

            @Override
            public void onFail(String error, String msg, String extraJSON) {

                if (callback != null) {
                    callback.onFail(error, msg, extraJSON);
                }
            }
        });
    }


    protected void handleCallback(boolean isReset, CangPeiOrderListResult o, IResultCallback callback) {
        // Pages arriving after detach are discarded, with neither success nor failure reported.
        if (!isAlive) {
            return;
        }
        if (o == null) {
            if (callback != null) {
                // A null payload is reported as failure code "-100".
                callback.onFail("-100", "dto为空");
            }
            return;
        }
        List<ICard> cards = new ArrayList<ICard>();
        // More pages remain while the reported page is below pageCount; e.g. page 2 of 3 gives
        // true, page 3 of 3 gives false.
        boolean pageHasMore = o.currentPage < o.pageCount;
        // current follows the server's page, so the next onLoadMore asks for the page after it.
        current = o.currentPage;
        if (o.list != null) {
            for (IOrder p : o.list) {
                // Each order is prepared before being exposed as a card.
                p.prepare();
                cards.add(p);
            }
        }
        if (callback != null) {
            callback.onSuccess(cards, pageHasMore);
        }
    }

    public long lastRefreshTime() {
        return lastRefreshTime;
    }

    public long lastLoadTime() {
        return lastLoadTime;
    }

    protected Context getContext() {

        return DwdRiderApplication.getInstance().getApplicationContext();
    }
}
