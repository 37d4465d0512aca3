/*
 * Each request starts from a copy of the fixed params given at construction, with the page's
 * current params from the IGetParam laid over them. A paged load then adds the cursor. onRefresh
 * clears the cursor and onLoadMore sends the one the previous answer stored, so pages must load
 * one after another: every answer overwrites pageCursor and hasMore. onRefreshOne sends the same
 * first-page request and searches its cards for the target's id. request wraps one gateway call
 * and hands back only the response's data object, or null.
 */
package com.milavan.component.strategy;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an order list from the gateway page by page: the fixed params of the list, then the
 * page's current params (sort, filters, location) from its IGetParam, then the page cursor.
 * The answer is an UnDoneTaskListDataVO: area groups first, then the orders near their time-out,
 * then the others.
 */
public class RemoteStrategy implements CNListFragment.ILoadStrategy {

    protected final String api;
    protected final Map<String, String> params = new HashMap<>();
    protected final IGetParam paramGetter;
    /**
     * Null asks for the first page; set from each successful answer, so it always points past the
     * latest page received.
     */
    protected String pageCursor;
    /**
     * True only while the latest answer had hasNext equal to 1.
     */
    protected boolean hasMore;
    protected boolean alive;

    /** A strategy that loads nothing: pages that fill themselves override initDatas. */
    public RemoteStrategy() {
        // With no api every load fails at once with "-1" and "no api".
        this(null, null, null);
    }

    public RemoteStrategy(String api, Map<String, String> params) {
        this(api, params, null);
    }

    public RemoteStrategy(String api, Map<String, String> params, IGetParam paramGetter) {
        this.api = api;
        if (params != null) {
            // The entries are copied, so later changes to the caller's map don't reach the
            // requests.
            this.params.putAll(params);
        }
        this.paramGetter = paramGetter;
    }

    @Override
    public void onRefresh(final IResultCallback callback) {
        // With no cursor, load sends no pageCursor key and the gateway answers the first page.
        pageCursor = null;
        load(callback);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onLoadMore(IResultCallback callback) {
        load(callback);
    }

    /** Loads the list again and answers the same order from it, or null when it is gone. */
    @Override
    public void onRefreshOne(final IOrder target, final ICallback callback) {
        // Nothing is answered when the target or the callback is null.
        if (target == null || callback == null) {
            return;
        }
        // The request carries no pageCursor, so only the orders of the first page are searched.
        request(api, buildParams(), new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                IOrder found = null;
                // Passing null lets toCards parse data itself; a null answer gives no cards and
                // the callback gets null.
                for (ICard card : toCards(data, null)) {
                    // The loop doesn't stop at a match, so if an id appears twice the last card
                    // found is answered.
                    if (card instanceof IOrder && target.getId() != null && target.getId().equals(card.getId())) {
                        found = (IOrder) card;
                    }
                }
                callback.onSuccess(found);
            }

            @Override
            public void onFail(String error, String msg) {
                callback.onFail(error, msg);
            }
        });
    }

    @Override
    public void attach() {
        alive = true;
    }

    @Override
    public void detach() {
        alive = false;
    }

    protected Map<String, String> buildParams() {
        // A fresh map on every call, so the cursor put in by load never stays in the fixed params.
        Map<String, String> all = new HashMap<>(params);
        if (paramGetter != null) {
            Map<String, String> extra = paramGetter.getParams();
            if (extra != null) {
                // A key the getter gives replaces the fixed one: fixed sort=1 with getter sort=2
                // sends sort=2.
                all.putAll(extra);
            }
        }
        return all;
    }

    private void load(final IResultCallback callback) {
        if (api == null) {
            if (callback != null) {
                callback.onFail("-1", "no api");
            }
            return;
        }
        Map<String, String> all = buildParams();
        if (pageCursor != null) {
            // Put after buildParams, so the cursor wins over any pageCursor key from the params.
            all.put("pageCursor", pageCursor);
        }
        request(api, all, new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UnDoneTaskListDataVO vo = data == null ? null : data.toJavaObject(UnDoneTaskListDataVO.class);
                // Any other hasNext value, or a null answer, ends paging.
                hasMore = vo != null && vo.getHasNext() == 1;
                // A null answer also clears the cursor.
                pageCursor = vo == null ? null : vo.getPageCursor();
                // The parsed vo is passed on, so data isn't parsed a second time.
                List<ICard> cards = toCards(data, vo);
                for (ICard card : cards) {
                    card.prepare();
                }
                if (callback != null) {
                    callback.onSuccess(cards, hasMore);
                }
            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }

    /** The cards of one answer: area groups, orders near their time-out, then the others. */
    protected static List<ICard> toCards(JSONObject data, UnDoneTaskListDataVO vo) {
        List<ICard> cards = new ArrayList<>();
        if (vo == null && data != null) {
            vo = data.toJavaObject(UnDoneTaskListDataVO.class);
        }
        if (vo == null) {
            return cards;
        }
        // Cards go in this order: area headers, then orders near their time-out, then the others;
        // a null list is skipped.
        if (vo.getAoiTaskInfoData() != null) {
            for (TakingHeader header : vo.getAoiTaskInfoData()) {
                cards.add(header);
            }
        }
        if (vo.getNearTimeOutData() != null) {
            for (Taking t : vo.getNearTimeOutData()) {
                cards.add(t);
            }
        }
        if (vo.getAwayFromTimeOutData() != null) {
            for (Taking t : vo.getAwayFromTimeOutData()) {
                cards.add(t);
            }
        }
        return cards;
    }

    /** One gateway call; answers the reply's "data" object. */
    static void request(String api, Map<String, String> params, final IAction<JSONObject> action) {
        // Every call uses version "1.0" with encoding on.
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(api)
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true)
                .build();
        new CNMtopNetwork().requestData(request, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo response) {
                // A null response reaches load as null data, which answers an empty list with
                // hasMore false.
                action.onSuccess(response == null ? null : response.getData());
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String extra) {
                // The listener's third string is dropped; callers see only the code and message.
                action.onFail(errorCode, errorMsg);
            }
        });
    }
}
