/*
 * Keeps a list of order cards beside an id-to-card map and refreshes them three ways. loadAll
 * replaces all items from the attached loader. featchDiff asks a diff loader for changes since
 * lastLoadTime and merges them. checkItems sends the current cards to a check strategy and applies
 * the returned adds, updates, removes and unchanged items. After a load, diff or check, save runs,
 * which is empty at this level, and a HunterTrack event reports counts and an id summary. Adds,
 * updates and removes each touch both the map and the list.
 */
package com.milavan.component.offline;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.component.base.BaseGroup;
import com.milavan.component.base.Diff;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.constants.DataType;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OrderGroup extends BaseGroup {

    public static final String TAG = "OrderGroup";

    /**
     * The item count is read before clear() so tracking can compare it (b_count) with the count
     * after loading. If no loader is attached even after customLoader, nothing is cleared and the
     * callback is never called.
     */
    public void loadAll(final IResultAllCallback callback) {
        if (loader == null) {
            attachLoader(customLoader());
        }

        final int count = getCardCont();

        final long start = System.currentTimeMillis();
        if (loader != null) {

            clear();

            loader.loadAll(new IResultAllCallback() {

                @Override
                public void onProcess(int progress) {
                    // Progress below 100 marks the group as loading (0), and 100 marks it done.
                    setStatus(progress < 100 ? 0 : 100);
                    if (callback != null) {
                        callback.onProcess(progress);
                    }
                }

                @Override
                public void onSuccess(Collection list, boolean isLocalData) {
                    long end = System.currentTimeMillis();
                    setStatus(100);
                    // The result is copied into a new list before it becomes the items, and
                    // setSubItems rebuilds cardMap from it. lastLoadTime takes the start time of
                    // this full load, so the next featchDiff asks only for changes made since
                    // then.
                    setSubItems(new ArrayList<>(list));
                    lastLoadTime = loader.lastLoadAllStartTime();
                    if (callback != null) {
                        callback.onSuccess(cards, isLocalData);
                    }

                    // save runs after the caller's callback, so the callback sees the new items
                    // before they are persisted.
                    save();

                    Map args = new HashMap();
                    args.put("b_count", count);
                    args.put("count", getCardCont());
                    args.put("start", start);
                    args.put("end", end);
                    args.put("time", end-start);
                    args.put("orders", generateIdsString(cards));
                    args.put("lastLoadTime", lastLoadTime);
                    HunterTrack.getInstance().hitS(TAG, "succ-loadall", args);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // A failed load leaves the group empty, since clear() ran before loading, and
                    // sets status to -2.
                    setStatus(-2);
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }

                    Map args = new HashMap();
                    args.put("b_count", count);
                    args.put("count", getCardCont());
                    args.put("code", errorCode);
                    args.put("msg", errorMsg);
                    args.put("lastLoadTime", lastLoadTime);
                    HunterTrack.getInstance().hitS(TAG, "fail-loadall", args);
                }
            });
        }
    }

    /**
     * Index by id over cards; has, getOrder and the merge code rely on it holding the same ids as
     * the list.
     */
    Map<String, ICard> cardMap = new HashMap<>();

    /**
     * Load state: -1 cleared or never loaded, 0 loading, 100 loaded, -2 failed.
     */
    private int status = -1;

    /**
     * Returns null when there are no items or the order has no source. Otherwise it returns a
     * list, possibly empty, of the held orders whose source equals it, including order itself if
     * the group holds it.
     */
    public List<IOrder> getSameSource(IOrder order) {
        List<ICard> subItems = subItems();
        if (subItems == null) {
            return null;
        }

        String source = order.source();
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        List<IOrder> ret = new ArrayList<>();
        for (ICard item : subItems) {
            if (item instanceof IOrder) {
                IOrder other = (IOrder)item;
                if (source.equals(other.source())) {
                    ret.add(other);
                }
            }
        }

        return ret;
    }

    /**
     * Returns null for an unknown id; the stored card is cast to IOrder.
     */
    public IOrder getOrder(String orderId) {
        if (cardMap != null && cardMap.containsKey(orderId)) {
            return (IOrder)cardMap.get(orderId);
        }

        return null;
    }

    public int getCardCont() {
        return cards == null ? 0 : cards.size();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void clear() {
        super.clear();
        setStatus(-1);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Decides which cards belong to this group. update removes a card that fails this test, and
     * the diff merge skips or removes such a card. At this level any IOrder passes.
     */
    protected boolean isMyCard(ICard card) {
        return card instanceof IOrder;
    }

    /**
     * Every added order is marked new. The map entry for an id is replaced, but the list is
     * appended to, so adding the same id twice leaves two list entries.
     */
    public void addItem(ICard item) {
        if (item == null) {
            return;
        }

        if (item instanceof IOrder) {
            ((IOrder)item).setNew(true);
        }

        cardMap.put(item.getId(), item);
        cards.add(item);
    }

    /**
     * Adds the card and records it in diff when one is given, so the featchDiff callback learns
     * which cards were new.
     */
    private void addItem(ICard item, Diff diff) {
        if (item == null) {
            return;
        }

        if (item instanceof IOrder) {
            ((IOrder)item).setNew(true);
        }

        addItem(item);

        if (diff != null) {
            diff.add(item);
        }
    }

    /**
     * Drops the id from the map and walks the list backwards, so a removal does not shift indexes
     * not yet visited. Every list entry with that id is removed, duplicates included. A null id is
     * ignored.
     */
    public void remove(String id) {
        if (id == null) {
            return;
        }

        cardMap.remove(id);

        for (int i = cards.size()-1; i>=0; -- i) {
            if (id.equals(cards.get(i).getId())) {
                cards.remove(i);
            }
        }
    }

    public void remove(ICard item) {
        if (item == null) {
            return;
        }

        remove((item).getId());
    }

    private void removeItem(ICard item, Diff diff) {
        if (item == null) {
            return;
        }

        remove(item);

        if (diff != null) {
            diff.remove(item);
        }
    }

    /**
     * A null card, or one this group does not accept, removes the old card. A known id is merged
     * through updateItem, and an unknown id is added as new.
     */
    public void update(ICard oldItem, ICard item) {
        if (item == null || !isMyCard(item)) {
            remove(oldItem);
            return;
        }

        if (cardMap.containsKey(item.getId())) {
            updateItem(oldItem, item, null);
        } else {
            addItem(item);
        }
    }

    /**
     * For two orders, the new one inherits the old one's new mark, its local operation time and
     * any urgent-group status above GROUP. The old object is then filled with the new data. The
     * new card replaces the old one in the map. In the list it is appended and the old entry
     * removed, so an updated card moves to the end.
     */
    private void updateItem(ICard oldItem, ICard item, Diff diff) {
        if (item == null) {
            return;
        }

        if (oldItem != null && oldItem instanceof IOrder && item instanceof IOrder) {

            IOrder oldOrder = (IOrder) oldItem;
            IOrder newOrder = (IOrder) item;
            if (oldOrder.isNew()) {
                newOrder.setNew(true);
            }

            newOrder.setLocalOperTime(oldOrder.getLocalOperTime());

            if (oldOrder.getUrgentGroupStatus() > DataType.URGENT_GROUP_STATUS.GROUP) {
                newOrder.setUrgentGroupStatus(oldOrder.getUrgentGroupStatus());
            }

            // 以前的是旧数据，用新数据填写旧的老数据更新一下
            oldOrder.fillWith(newOrder);
        }

        cardMap.put(item.getId(), item);
        cards.add(item);

        if (oldItem != null) {
            cards.remove(oldItem);
        }

        if (diff != null) {
            diff.update(item);
        }
    }

    /**
     * Merges a batch from the diff loader. Unknown ids of this group's type are added and known
     * ids are updated. A known id whose new card is not this group's type is removed. Cards that
     * are neither held nor of this type are skipped. Each element must be an ICard, or the cast
     * throws ClassCastException.
     */
    private void _handleDiff(Collection list, Diff diff) {
        for (Object obj : list) {
            ICard card = (ICard)obj;
            ICard tmp = null;
            String id = card.getId();

            if (cardMap.containsKey(id)) {
                tmp = cardMap.get(id);
            }

            if (isMyCard(card)) {
                if (tmp == null) {
                    addItem(card, diff);
                } else {
                    updateItem(tmp, card, diff);
                }
            } else {
                if (tmp != null) {
                   removeItem(card, diff);
                }
            }

        }
    }

    /**
     * The stored card with the same id is passed as the old one. An unknown id is therefore added,
     * and an id that no longer fits this group is removed; then the group is saved.
     */
    public void updateAndSave(ICard item) {
        update(cardMap.get(item.getId()), item);
        save();
    }

    /**
     * cardMap is cleared first so ids from the previous list cannot survive, and a null list
     * leaves the map empty. If two items share an id, the later one stays in the map.
     */
    @Override
    public void setSubItems(List<ICard> subItems) {
        cardMap.clear();
        super.setSubItems(subItems);

        if (subItems != null) {
            for (ICard item : subItems) {
                cardMap.put(item.getId(), item);
            }
        }
    }

    /**
     * Without a check strategy the base class check runs instead. count is read before the merge
     * and is reported as b_count.
     */
    public void checkItems(IDiffCallback callback) {

        ICheckStrategy checkLoader = customCheckLoader();
        if (checkLoader == null) {
            super.checkItems(callback);
            return;
        }

        _attachCheckLoader(checkLoader);

        int count = getCardCont();
        Log.v(TAG, "startChcek...:" + count);
        checkLoader.check(cards, new IDiffCallback() {
            @Override
            public void onSuccess(Diff diff, long lastLoadTime) {
                if (diff == null) {
                    return;
                }

                // Updates are applied first, then removes, then adds, then unchanged items. Each
                // update passes the stored card with that id, so an id the group does not hold is
                // added by update.
                List<ICard> list = diff.getUpdates();
                if (list != null && list.size() > 0) {
                    for (ICard card : list) {
                        update(cardMap.get(card.getId()), card);
                    }
                }

                list = diff.getRemoves();
                if (list != null && list.size() > 0) {
                    for (ICard card : list) {
                        remove(card);
                    }
                }

                list = diff.getAdds();
                if (list != null && list.size() > 0) {
                    for (ICard card : list) {

                        // An added card that is already held goes through update, so the list does
                        // not get a second copy of it.
                        if (cardMap.containsKey(card.getId())) {
                            update(cardMap.get(card.getId()), card);
                        } else {
                            addItem(card);
                        }
                    }
                }

                list = diff.getUnchangeds();
                if (list != null && list.size() > 0) {
                    for (ICard card : list) {
                        update(cardMap.get(card.getId()), card);
                    }
                }

                if (callback != null) {
                    // The callback gets the current clock time. A check does not change
                    // lastLoadTime.
                    callback.onSuccess(diff, System.currentTimeMillis());
                }

                save();

                Map params = new HashMap();
                params.put("b_count", count);
                params.put("count", getCardCont());
                params.put("orders", generateIdsString(cards));
                params.put("add", diff.getAdds().size());
                params.put("unchanged", diff.getUnchangeds().size());
                params.put("remove", diff.getRemoves().size());
                params.put("lastLoadTime", OrderGroup.this.lastLoadTime);
                params.put("update", diff.getUpdates().size());
                HunterTrack.getInstance().hitS(TAG, "succ-check", params);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }

                Map params = new HashMap();
                params.put("b_count", count);
                params.put("count", getCardCont());
                params.put("code", errorCode);
                params.put("msg", errorMsg);
                params.put("lastLoadTime", lastLoadTime);
                HunterTrack.getInstance().hitS(TAG, "fail-check", params);

            }
        });
    }

    protected abstract ICheckStrategy customCheckLoader();

    private IGroupLoadStrategy diffLoader = null;
    private ICheckStrategy checkLoader = null;

    /**
     * Detaches the previous diff loader before attaching the new one, so at most one stays
     * attached; a null argument only detaches the old one.
     */
    private void _attachDiffLoader(IGroupLoadStrategy l) {
        if (diffLoader != null) {
            diffLoader.detach();
        }

        if (l != null) {
            l.attach();
        }

        diffLoader = l;
    }

    private void _attachCheckLoader(ICheckStrategy l) {
        checkLoader = l;
    }

    protected abstract IGroupLoadStrategy customDiffLoader();

    /**
     * Sends lastLoadTime as decimal text in the modifyTmStart parameter, so before any load it is
     * "-1". Each call creates a fresh Diff that collects this round's adds, updates and removes
     * for the callback.
     */
    @Override
    public void featchDiff(final IDiffCallback callback) {

        IGroupLoadStrategy l = customDiffLoader();
        if (l == null) {
            super.featchDiff(callback);
            return;
        }

        _attachDiffLoader(l);

        final Diff diff = new Diff();

        l.putCommParam("modifyTmStart", ""+lastLoadTime);
        Log.v(TAG, "lastLoadTime:" + lastLoadTime);
        final IGroupLoadStrategy loader = l;
        // The value before the request is kept for the s_lastLoadTime tracking field, because
        // lastLoadTime moves forward on success.
        final long s_lastLoadTime = lastLoadTime;
        final long startTime = System.currentTimeMillis();
        l.loadAll(new IResultAllCallback() {
            @Override
            public void onSuccess(Collection list, boolean isLocalData) {

                _handleDiff(list, diff);

                // lastLoadTime advances to the loader's last refresh time only on success, so a
                // failed round asks for the same window next time.
                lastLoadTime = loader.lastRefreshTime();

                if (callback != null) {
                    callback.onSuccess(diff, lastLoadTime);
                }

                save();

                Map params = new HashMap();
                params.put("lastLoadTime", lastLoadTime);
                params.put("s_lastLoadTime", s_lastLoadTime);
                params.put("time", System.currentTimeMillis() - startTime);
                params.put("orders", generateIdsString(cards));
                params.put("add", generateIdsString(list));
                params.put("add_count", list == null ? 0:list.size());
                HunterTrack.getInstance().hitS(TAG, "succ-diff", params);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

                // On failure, the cards the loader already holds are still merged and saved, and
                // lastLoadTime stays as it was.
                _handleDiff(loader.getCards(), diff);

                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }

                save();

                Map params = new HashMap();
                params.put("start", startTime);
                params.put("code", errorCode);
                params.put("lastLoadTime", lastLoadTime);
                params.put("msg", errorMsg);
                params.put("orders", generateIdsString(cards));
                HunterTrack.getInstance().hitS(TAG, "fail-diff", params);
            }

            @Override
            public void onProcess(int progress) {

            }
        });

    }

    /**
     * -1 until loadAll, featchDiff or OrderCache.loadOrders sets it; it is the start point sent
     * with the next diff request.
     */
    private long lastLoadTime = -1;

    /**
     * save and restore do nothing at this level. The refresh paths and CardManager call them, so
     * anything is stored or restored only if they are overridden.
     */
    protected void save() {

    }

    protected void restore() {

    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public long getLastLoadTime() {
        return this.lastLoadTime;
    }

    public boolean has(String orderId) {
        return cardMap.containsKey(orderId);
    }

    public boolean isEmpty() {
        return cards == null || cards.size() <= 0;
    }

    public int getCardCount() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * Builds the tracking summary of a collection. Each card adds its id, "_", its data type and,
     * for an order, the first three characters of its name, then "|". For example, id 12, type 3
     * and name "Apple" give "12_3App|". Returns null for a null or empty collection.
     */
    private String generateIdsString(Collection list) {
        if (list != null && list.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (Object obj : list) {
                ICard card = (ICard)obj;
                sb.append(card.getId());
                sb.append("_");
                sb.append(card.getDataType());
                if (card instanceof IOrder) {
                    String name = ((IOrder)card).name();
                    if (name != null && name.length() > 3) {
                        name = name.substring(0, 3);
                    }
                    if (name != null) {
                        sb.append(name);
                    }
                }
                sb.append("|");
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Runs the base preparation, then reports the item count, ids and lastLoadTime as an inited
     * event; OrderCache.loadOrders calls this after restoring a group.
     */
    @Override
    public void prepare() {
        super.prepare();

        Map args = new HashMap();
        args.put("lastLoadTime", lastLoadTime);
        args.put("orders", generateIdsString(cards));
        args.put("count", getCardCont());
        HunterTrack.getInstance().hitS(TAG, "inited", args);
    }

    /**
     * Both return null at this level: no click listener and no area for any order.
     */
    public ItemClickListener itemClickListener() {
        return null;
    }

    public Aoi findAoiByOrder(CangPeiOrderItem order) {
       return null;
    }
}
