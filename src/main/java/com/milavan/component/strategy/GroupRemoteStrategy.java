/*
 * Fetches a group's orders page by page, following the server's cursor until it stops or MAX_PAGES
 * is reached, and flattens nested groups into plain order cards. The gathered list is reported
 * once at the end, with progress reported after each earlier page. onRefresh reuses loadAll, and
 * hasMore is false because loadAll already walks every page.
 */
package com.milavan.component.strategy;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Loads the orders of one group (an area of the list, or a whole scene of the offline store).
 * loadAll walks every page and reports progress; a group in the answer gives its orders. The
 * server's systemTime is kept as the refresh time, so the next diff asks from there.
 */
public class GroupRemoteStrategy extends RemoteStrategy implements IGroupLoadStrategy {

    /** Pages walked by loadAll at most, so a server that always says "more" cannot loop. */
    private static final int MAX_PAGES = 50;

    protected final IGroup parent;
    /** The orders of the last loadAll; each load gathers into its own list, so overlapping loads hold no order twice. */
    private List<ICard> cards = new ArrayList<>();
    /**
     * Stays -1 until a loadAll finishes; then it holds the server's systemTime, or the load's
     * start time when the answer has none.
     */
    private long lastRefreshTime = -1;
    private long lastLoadAllStartTime = -1;

    public GroupRemoteStrategy(IGroup parent, String api, Map<String, String> params) {
        this(parent, api, params, null);
    }

    public GroupRemoteStrategy(IGroup parent, String api, Map<String, String> params, IGetParam paramGetter) {
        super(api, params, paramGetter);
        this.parent = parent;
    }

    @Override
    public void onRefresh(final IResultCallback callback) {
        // A refresh is a full reload: progress is dropped and the result is always passed on as
        // not local.
        loadAll(new IResultAllCallback() {
            @Override
            public void onProcess(int progress) {
            }

            @Override
            public void onSuccess(Collection<ICard> list, boolean isLocalData) {
                if (callback != null) {
                    callback.onSuccess(list, false);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void loadAll(final IResultAllCallback callback) {
        // The field now points at the new, still empty list, so getCards during a load returns
        // only the pages gathered so far.
        cards = new ArrayList<>();
        lastLoadAllStartTime = System.currentTimeMillis();
        page(null, 0, cards, callback);
    }

    private void page(final String cursor, final int index, final List<ICard> cards, final IResultAllCallback callback) {
        Map<String, String> all = buildParams();
        if (cursor != null) {
            // The first request goes without a cursor; each later one carries the cursor of the
            // previous page.
            all.put("pageCursor", cursor);
        }
        request(api, all, new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UnDoneTaskListDataVO vo = data == null ? null : data.toJavaObject(UnDoneTaskListDataVO.class);
                for (ICard card : toCards(data, vo)) {
                    // A group with sub items is replaced by them, an empty group is dropped, and
                    // any other card is kept as is.
                    if (card instanceof IGroup && ((IGroup) card).subItems() != null && !((IGroup) card).subItems().isEmpty()) {
                        cards.addAll(((IGroup) card).subItems());
                    } else if (!(card instanceof IGroup)) {
                        cards.add(card);
                    }
                }
                // Runs over the whole gathered list, so cards from earlier pages are prepared
                // again on each later page.
                for (ICard card : cards) {
                    card.prepare();
                }
                // index counts from 0, so at most MAX_PAGES requests are made; hasNext must be 1
                // and a cursor must be present.
                boolean more = vo != null && vo.getHasNext() == 1 && vo.getPageCursor() != null && index + 1 < MAX_PAGES;
                if (more) {
                    if (callback != null) {
                        // Progress is (index+1)*100/(index+2): 50 after the first page, 66 after
                        // the second, 75 after the third, so it nears 100 but reaches it only at
                        // the end.
                        callback.onProcess(Math.min(99, (index + 1) * 100 / (index + 2)));
                    }
                    page(vo.getPageCursor(), index + 1, cards, callback);
                    return;
                }
                lastRefreshTime = vo != null && vo.getSystemTime() > 0 ? vo.getSystemTime() : lastLoadAllStartTime;
                if (callback != null) {
                    callback.onProcess(100);
                    callback.onSuccess(new ArrayList<>(cards), false);
                }
            }

            @Override
            public void onFail(String error, String msg) {
                // A failed page drops everything this load gathered and leaves lastRefreshTime as
                // it was.
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }

    @Override
    public List<ICard> getCards() {
        return new ArrayList<>(cards);
    }

    @Override
    public long lastRefreshTime() {
        return lastRefreshTime;
    }

    @Override
    public long lastLoadAllStartTime() {
        return lastLoadAllStartTime;
    }

    @Override
    public void putCommParam(String key, String s) {
        params.put(key, s);
    }
}
