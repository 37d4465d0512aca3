/*
 * Loads every page of the remote list in one run and merges them into one card list without
 * duplicate ids. loadAll starts with onRefresh, and each page passes through the overridden
 * handleCallback, which adds unseen cards via put2Group and reports hasMore only when the page
 * added something. While hasMore holds, progress is reported and loadMore fetches the next page
 * from inside the previous page's callback, so pages arrive strictly one after another. When no
 * further page is needed, the merged cards are filled through OrderInfoFillUtil and handed to the
 * IResultAllCallback. The cards list and id set are shared state, cleared on each reset page.
 */
package com.weldaro.rider.activity.fragment.strategy;

import android.util.Log;

import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.activity.fragment.delivering.util.OrderInfoFillUtil;
import com.weldaro.rider.model.CangPeiOrderListResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class GroupRemoteSendStrategy extends BaseSendStrategy implements IGroupLoadStrategy {

    public static final String TAG = "GroupRemoteSendStrategy";


    public GroupRemoteSendStrategy(String api, String ver) {
        super(api, ver);
    }

    public GroupRemoteSendStrategy(String api, String ver, IGetParam randomParamGetter) {
        super(api, ver, randomParamGetter);
    }

    /**
     * Ids already present in cards; put2Group grows both together and _clear empties both
     * together.
     */
    HashSet<String> set = new HashSet<>();
    List<ICard> cards = new ArrayList<>();

    @Override
    public void putCommParam(String key, String value) {

    }

    @Override
    public void loadAll(final IResultAllCallback callback) {
        onRefresh(new IResultCallback() {
            @Override
            public void onFail(String error, String msg) {

                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }

            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                // hasMore was already gated by handleCallback, so a page adding no new cards ends
                // the run even if the server reports more.
                if (hasMore) {
                    handleGroupProgress(callback);
                    loadMore(callback);
                } else {
                    // Marks the run's start as the time its opening refresh was sent.
                    lastLoadAllStartTime = lastRefreshTime();
                    // Hands over the whole merged list, not just this page's datas.
                    OrderInfoFillUtil.fillAndCallback(cards, callback);
                }
            }
        });
    }

    /**
     * Stays -1 until a loadAll reaches its last page; a failed run leaves it unchanged.
     */
    private long lastLoadAllStartTime = -1;

    @Override
    public long lastLoadAllStartTime() {
        return lastLoadAllStartTime;
    }

    private void loadMore(final IResultAllCallback callback) {
        onLoadMore(new IResultCallback() {
            @Override
            public void onFail(String error, String msg) {

                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }

            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                if (hasMore) {
                    handleGroupProgress(callback);
                    loadMore(callback);
                } else {
                    lastLoadAllStartTime = lastRefreshTime();
                    OrderInfoFillUtil.fillAndCallback(cards, callback);
                }
            }
        });
    }

    /**
     * Reports the sum of getCount over all merged cards so far; e.g. cards counting 2, 1 and 3
     * report 6.
     */
    private void handleGroupProgress(IResultAllCallback callback) {
        if (callback == null) {
            return;
        }
        int total = 0;
        if (cards != null) {
            for (ICard card : cards) {
                total += card.getCount();
            }
        }
        if (callback != null) {
            callback.onProcess(total);
        }
    }

    @Override
    protected void handleCallback(final boolean isFirst, CangPeiOrderListResult o, final IResultCallback callback) {
        super.handleCallback(isFirst, o, new IResultCallback() {
            @Override
            public void onFail(String error, String msg) {
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }

            @Override
            public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                // put2Group runs first so the merged list already holds this page when the
                // caller's callback reads cards.
                boolean isHasAdd = put2Group(isFirst, datas);
                if (callback != null) {
                    // A page that adds nothing new reports hasMore as false; e.g. a page repeating
                    // only ids already seen ends loadAll even if pageCount is higher.
                    callback.onSuccess(datas, isHasAdd && hasMore);
                }
                if (!isHasAdd && hasMore && datas != null && datas.size() > 0) {
                    Log.e(TAG, "cycle load,isHasAdd:" + isHasAdd + "  hasMore:" + hasMore + "  datas:" + datas.size());
                }
            }
        });

    }

    private void _clear() {
        cards.clear();
        set.clear();
    }

    // Adds cards whose id has not been seen yet; returns whether anything new was added
    private boolean put2Group(boolean isFirst, Collection<ICard> datas) {

        if (cards == null) {
            return false;
        }

        // A reset page empties both collections first, so a refresh never mixes with an earlier
        // run.
        if (isFirst) {
            _clear();
        }

        boolean isHasAdd = false;

        if (datas != null) {
            for (ICard card : datas) {
                String key = card.getId();
                // Duplicates are skipped by id, whether seen on an earlier page or earlier in this
                // one; the first copy is kept.
                if (set.contains(key)) {
                    continue;
                }
                cards.add(card);
                set.add(key);
                isHasAdd = true;
            }
        }

        return isHasAdd;
    }

    @Override
    public List<ICard> getCards() {
        // Returns the live list, which later pages and refreshes keep changing.
        return cards;
    }


}
