/*
 * A single shared instance maps each scene number to its OrderGroup, filter, listeners, pending
 * new-order ids and alive-order pool. Loads and diff fetches go to the group and return through
 * callbacks that reach the caller or the load listeners, then _notify the scene's data listeners
 * and every full-scene listener. Reads build new lists from the group's cards, then filter and
 * sort them through the scene's IFilter and a sortor chosen by sort type. Local edits update the
 * group, save it and notify the same way. For scene 3, counts, card lists and canUse combine
 * scenes 1 and 2.
 */
package com.milavan.component.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.AliveOrderPool;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.util.AliveOperationFactory;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.base.IFilter;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.ISort;
import com.milavan.component.constants.SortType;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the rider's orders offline, one OrderGroup per scene: 1 the orders to take, 2 the orders
 * being delivered; scene 3 reads both. A scene can be used once its group is loaded (status 100),
 * from the server or from its saved file, and while the offline switch is open. Changes reach the
 * registered data listeners as diffs; full loads reach the load listeners. Each scene also keeps
 * the alive-order pool of recorded page operations.
 */
public final class OfflineManager {

    public static final String TAG = "OfflineManager";

    public static final int SCENCE_TAKING = 1, SCENCE_DELIVERING = 2, SCENCE_ALL = 3;

    private static final OfflineManager instance = new OfflineManager();

    private final Map<Integer, OrderGroup> groups = new HashMap<>();
    private final Map<Integer, IFilter> filters = new HashMap<>();
    private final Map<Integer, List<IResultAllCallback>> loadListeners = new HashMap<>();
    private final Map<Integer, List<IDataDiffListener>> dataListeners = new HashMap<>();
    private final List<IDataDiffListener> fullListeners = new CopyOnWriteArrayList<>();
    /**
     * Ids waiting to be marked new because their order is not in the group yet; each id leaves its
     * set once it is marked.
     */
    private final Map<Integer, Set<String>> newIds = new HashMap<>();
    /**
     * Created per scene on first use by _pool, all sharing the one preloader.
     */
    private final Map<Integer, AliveOrderPool> pools = new HashMap<>();

    /**
     * Switch read by canUse only; loading and reading go on whatever its value.
     */
    private boolean open = false;
    /**
     * One-shot flag: set by setDeliverSyncFeatch and cleared by the next featchCards of scene 2.
     */
    private boolean deliverSyncFeatch = false;
    private JSONObject aliveConfig;
    private Preloader preloader;

    private OfflineManager() {
    }

    public static OfflineManager getInstance() {
        return instance;
    }

    // ---- switch and scenes ----

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Registers the group of a scene and restores its saved orders; a restored group with a known
     * load time is usable at once.
     */
    public synchronized void addScence(int scence, OrderGroup group) {
        // A null group is stored too, which leaves the scene unusable until it is replaced.
        groups.put(scence, group);
        if (group != null) {
            group.restore();
        }
    }

    public void addFilter(int scence, IFilter filter) {
        filters.put(scence, filter);
    }

    public OrderGroup getGroup(int scence) {
        return groups.get(scence);
    }

    public boolean canUse(int scence) {
        if (!open) {
            return false;
        }
        if (scence == SCENCE_ALL) {
            // Scene 3 is usable only when both scenes 1 and 2 are, and each of them still needs
            // the switch open.
            return canUse(SCENCE_TAKING) && canUse(SCENCE_DELIVERING);
        }
        OrderGroup group = groups.get(scence);
        // Only a group with status exactly 100 counts as loaded; _start sets 0 while it loads.
        return group != null && group.getStatus() == 100;
    }

    // ---- loading ----

    public void startTaking(boolean force) {
        _start(SCENCE_TAKING, force);
    }

    public void startDeliver(boolean force) {
        _start(SCENCE_DELIVERING, force);
    }

    /**
     * Full load of a scene. A load already running is not started again unless forced.
     */
    private void _start(final int scence, boolean force) {
        final OrderGroup group = groups.get(scence);
        if (group == null) {
            return;
        }
        // Status 0 means a load is running. Without force, a second call is ignored; with force, a
        // new load starts anyway.
        if (!force && group.getStatus() == 0) {
            return;
        }
        // Status is set before loadAll, so canUse turns false for the whole load.
        group.setStatus(0);
        group.loadAll(new IResultAllCallback() {
            @Override
            public void onProcess(int progress) {
                for (IResultAllCallback l : _loadListeners(scence)) {
                    l.onProcess(progress);
                }
            }

            @Override
            public void onSuccess(Collection list, boolean isLocalData) {
                for (IResultAllCallback l : _loadListeners(scence)) {
                    l.onSuccess(list, isLocalData);
                }
                // After a full load, the whole group goes to the data listeners as one add diff,
                // once the load listeners have run.
                Diff diff = new Diff();
                for (ICard card : group.subItems()) {
                    diff.add(card);
                }
                _notify(scence, diff);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                for (IResultAllCallback l : _loadListeners(scence)) {
                    l.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The next featchCards of scene 2 first fetches the changes from the server.
     */
    public void setDeliverSyncFeatch() {
        deliverSyncFeatch = true;
    }

    public void featchTakingDiff(IDiffCallback callback) {
        _featchDiff(SCENCE_TAKING, callback);
    }

    private void _featchDiff(final int scence, final IDiffCallback callback) {
        OrderGroup group = groups.get(scence);
        if (group == null) {
            if (callback != null) {
                callback.onFail("-1", "no group");
            }
            return;
        }
        group.featchDiff(new IDiffCallback() {
            @Override
            public void onSuccess(Diff diff, long lastLoadTime) {
                // New marks are applied before the caller and listeners see the diff, so ids added
                // by addNewIds before their orders arrived already show as new in the first
                // redraw.
                _markNew(scence);
                if (callback != null) {
                    callback.onSuccess(diff, lastLoadTime);
                }
                _notify(scence, diff);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public void checkItems(final int scence) {
        OrderGroup group = groups.get(scence);
        if (group == null) {
            return;
        }
        group.checkItems(new IDiffCallback() {
            @Override
            public void onSuccess(Diff diff, long lastLoadTime) {
                _notify(scence, diff);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Failures are only logged; the listeners hear nothing.
                Log.v(TAG, "check fail:" + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Answers the scene's cards filtered by params and sorted by params' "sortType"; after
     * setDeliverSyncFeatch, scene 2 fetches the changes first.
     */
    public void featchCards(final int scence, final Map<String, String> params, final IResultCallback callback) {
        if (scence == SCENCE_DELIVERING && deliverSyncFeatch) {
            // The flag is cleared before the request, so each setDeliverSyncFeatch is followed by
            // only one fetch.
            deliverSyncFeatch = false;
            _featchDiff(scence, new IDiffCallback() {
                @Override
                public void onSuccess(Diff diff, long lastLoadTime) {
                    _reply(scence, params, callback);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // A failed fetch still answers with the kept cards, so the caller always gets
                    // a reply.
                    _reply(scence, params, callback);
                }
            });
            return;
        }
        _reply(scence, params, callback);
    }

    private void _reply(int scence, Map<String, String> params, IResultCallback callback) {
        // Cards are filtered first. Without params, neither filtering nor sorting runs, and the
        // cards come in group order.
        List<ICard> cards = _filter(scence, getAllCards(scence), params);
        if (params != null) {
            // A copy, so adding the scene entry leaves the caller's map unchanged.
            Map<String, String> sortParams = new HashMap<>(params);
            // the group sortor makes its headers for this scene
            sortParams.put("scence", String.valueOf(scence));
            cards = _sort(cards, params.get("sortType"), sortParams);
        }
        if (callback != null) {
            callback.onSuccess(cards, false);
        }
    }

    // ---- reading ----

    public List<ICard> getAllCards(int scence) {
        // Each call returns a new list, and scene 3 lists the taking cards before the delivering
        // ones. A missing group gives an empty list.
        List<ICard> ret = new ArrayList<>();
        if (scence == SCENCE_ALL) {
            ret.addAll(getAllCards(SCENCE_TAKING));
            ret.addAll(getAllCards(SCENCE_DELIVERING));
            return ret;
        }
        OrderGroup group = groups.get(scence);
        if (group != null && group.subItems() != null) {
            ret.addAll(group.subItems());
        }
        return ret;
    }

    /**
     * All cards of the scene sorted by sortType (SortType), location holding "lat"/"lng".
     */
    public List<ICard> getFullCards(int scence, String sortType, Map<String, String> location) {
        // A copy of location, so the caller's map is left unchanged when the scene entry is added.
        Map<String, String> params = location == null ? new HashMap<String, String>() : new HashMap<>(location);
        // the group sortor makes its headers for this scene
        params.put("scence", String.valueOf(scence));
        return _sort(getAllCards(scence), sortType, params);
    }

    public List<ICard> getDeliverCards(Map<String, String> params) {
        // Filtered but never sorted.
        return _filter(SCENCE_DELIVERING, getAllCards(SCENCE_DELIVERING), params);
    }

    public int getCount(int scence) {
        if (scence == SCENCE_ALL) {
            return getCount(SCENCE_TAKING) + getCount(SCENCE_DELIVERING);
        }
        OrderGroup group = groups.get(scence);
        // Uses the group's own card count, not the size of getAllCards.
        return group == null ? 0 : group.getCardCont();
    }

    public IOrder getOrderById(int scence, String orderId) {
        OrderGroup group = groups.get(scence);
        // A missing group or a null id gives null.
        return group == null || orderId == null ? null : group.getOrder(orderId);
    }

    public List<ICard> getOrderCardsByGroupId(int scence, String groupId) {
        List<ICard> ret = new ArrayList<>();
        if (groupId == null) {
            return ret;
        }
        for (ICard card : getAllCards(scence)) {
            // Cards whose groupId is null, such as the assistant cards, never match.
            if (groupId.equals(card.groupId())) {
                ret.add(card);
            }
        }
        return ret;
    }

    /**
     * Ids of the scene's orders still marked new.
     */
    public List<String> getUnReadIds(int scence) {
        // Pending ids are applied first, so orders that arrived since the last diff are counted.
        _markNew(scence);
        List<String> ret = new ArrayList<>();
        for (ICard card : getAllCards(scence)) {
            if (card instanceof IOrder && ((IOrder) card).isNew()) {
                ret.add(card.getId());
            }
        }
        return ret;
    }

    // ---- changing ----

    /**
     * The id is marked new as soon as the scene holds its order (now or after the next diff).
     */
    public synchronized void addNewIds(int scence, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Set<String> ids = newIds.get(scence);
        if (ids == null) {
            ids = new HashSet<>();
            newIds.put(scence, ids);
        }
        ids.add(id);
        // Tried at once; if the order is not there yet, the id waits in the set for the next diff
        // fetch or getUnReadIds.
        _markNew(scence);
    }

    private synchronized void _markNew(int scence) {
        Set<String> ids = newIds.get(scence);
        OrderGroup group = groups.get(scence);
        if (ids == null || group == null) {
            return;
        }
        // Loops over a copy because matched ids are removed during the loop. Example: pending {A,
        // B} with only A in the group marks A as new and leaves {B}.
        for (String id : new ArrayList<>(ids)) {
            IOrder order = group.getOrder(id);
            if (order != null) {
                order.setNew(true);
                ids.remove(id);
            }
        }
    }

    public void setOrderNew(int scence, String orderId, boolean isNew) {
        IOrder order = getOrderById(scence, orderId);
        if (order != null) {
            order.setNew(isNew);
            // Saved only when the order was found, but the card manager is told in every case.
            groups.get(scence).save();
        }
        CardManager.getInstance().setOrderNew(scence, orderId, isNew);
    }

    public void updateItem(int scence, ICard oldItem, ICard item) {
        OrderGroup group = groups.get(scence);
        if (group == null) {
            return;
        }
        // Uses the group's own instance of the old card when it holds one with that id, or else
        // the card passed in.
        ICard old = oldItem != null ? group.getOrder(oldItem.getId()) : null;
        group.update(old != null ? old : oldItem, item);
        group.save();
        if (oldItem instanceof IOrder) {
            // Only order cards are passed on to the card manager.
            CardManager.getInstance().update((IOrder) oldItem, item);
        }
        Diff diff = new Diff();
        // A null new item means removal: listeners get a remove diff for the old card, or
        // otherwise an update diff for the new one.
        if (item == null) {
            diff.remove(oldItem);
        } else {
            diff.update(item);
        }
        _notify(scence, diff);
    }

    /**
     * Applies a locally made diff to the scene's group, saves it and passes it to the listeners.
     */
    public void notifyDiff(int scence, Diff diff) {
        OrderGroup group = groups.get(scence);
        if (diff == null) {
            return;
        }
        if (group != null) {
            for (ICard card : diff.getAdds()) {
                // Adds go through update, paired with any card of the same id that the group
                // already holds.
                group.update(group.getOrder(card.getId()), card);
            }
            for (ICard card : diff.getUpdates()) {
                ICard old = group.getOrder(card.getId());
                // Skipped when the diff already carries the group's own instance.
                if (old != card) {
                    group.update(old, card);
                }
            }
            for (ICard card : diff.getRemoves()) {
                group.remove(card);
            }
            // Saved once after all changes; with no group, the diff still goes to the listeners.
            group.save();
        }
        _notify(scence, diff);
    }

    // ---- listeners ----

    public synchronized void registerLoadListener(int scence, IResultAllCallback listener) {
        List<IResultAllCallback> list = loadListeners.get(scence);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            loadListeners.put(scence, list);
        }
        // Null and already registered listeners are skipped, and the copy-on-write list lets a
        // listener unregister while it is being called.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterLoadListener(int scence, IResultAllCallback listener) {
        List<IResultAllCallback> list = loadListeners.get(scence);
        if (list != null) {
            list.remove(listener);
        }
    }

    private synchronized List<IResultAllCallback> _loadListeners(int scence) {
        List<IResultAllCallback> list = loadListeners.get(scence);
        // An empty list rather than null, so the load callbacks can loop without checking.
        return list == null ? Collections.<IResultAllCallback>emptyList() : list;
    }

    public synchronized void registerDataListener(int scence, IDataDiffListener listener) {
        List<IDataDiffListener> list = dataListeners.get(scence);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            dataListeners.put(scence, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterDataListener(int scence, IDataDiffListener listener) {
        List<IDataDiffListener> list = dataListeners.get(scence);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void registerDataListenerFullScence(IDataDiffListener listener) {
        if (listener != null && !fullListeners.contains(listener)) {
            fullListeners.add(listener);
        }
    }

    public void unRegisterDataListenerFullScence(IDataDiffListener listener) {
        fullListeners.remove(listener);
    }

    private void _notify(int scence, Diff diff) {
        if (diff == null) {
            return;
        }
        List<Diff> diffs = Collections.singletonList(diff);
        List<IDataDiffListener> list;
        // Only the lookup is locked, so listeners run outside the manager's lock.
        synchronized (this) {
            list = dataListeners.get(scence);
        }
        if (list != null) {
            for (IDataDiffListener l : list) {
                // Scene listeners run before the full-scene listeners, and all of them get the
                // same one-element list.
                l.doDiff(diffs);
            }
        }
        for (IDataDiffListener l : fullListeners) {
            l.doDiff(diffs);
        }
    }

    private List<ICard> _filter(int scence, List<ICard> cards, Map<String, String> params) {
        IFilter filter = filters.get(scence);
        if (filter == null || params == null) {
            return cards;
        }
        List<ICard> ret = filter.doFilter(cards, params);
        // A filter that returns null leaves the cards unfiltered.
        return ret == null ? cards : ret;
    }

    private List<ICard> _sort(List<ICard> cards, String sortType, Map<String, String> params) {
        // An empty sort type, or one that has no sortor, leaves the order unchanged.
        ISort sortor = TextUtils.isEmpty(sortType) ? null : SortType.getSortor(sortType);
        if (sortor == null) {
            return cards;
        }
        List<ICard> ret = sortor.doSort(cards, params);
        return ret == null ? cards : ret;
    }

    // ---- preload ----

    private synchronized Preloader _preloader() {
        // Built once the application is known, with the rider id of that moment; until then it
        // stays null and preload reads give null.
        if (preloader == null && Toolkit.getApplication() != null) {
            preloader = new Preloader(Toolkit.getApplication(), Toolkit.getRiderId());
        }
        return preloader;
    }

    /**
     * The prefetched data of an order: "detail" its detail reply, any other datatype the content
     * kept under that order's meta entry. Null when nothing was kept.
     */
    public JSONObject getPreloadData(int scence, String taskOrderId, String datatype) {
        Preloader loader = _preloader();
        if (loader == null || TextUtils.isEmpty(taskOrderId)) {
            return null;
        }
        if ("detail".equals(datatype)) {
            return loader.getDetail(taskOrderId);
        }
        String content = loader.getContent(taskOrderId, Preloader.KEY_META);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject meta = JSON.parseObject(content);
            // Example: with meta {bill: {...}}, datatype bill gives the bill object, datatype x
            // (not in it) gives the whole meta, and text that does not parse gives null.
            return meta != null && meta.containsKey(datatype) ? meta.getJSONObject(datatype) : meta;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- alive orders ----

    private synchronized AliveOrderPool _pool(int scence) {
        AliveOrderPool pool = pools.get(scence);
        if (pool == null) {
            // The pool gets the preloader as it is when the pool is first made.
            pool = new AliveOrderPool(_preloader());
            pools.put(scence, pool);
        }
        return pool;
    }

    public void setAliveConfig(JSONObject config) {
        aliveConfig = config;
    }

    /**
     * data is the page's JSON of one operation; it is kept in the order's queue.
     */
    public void recordOperationData(int scence, String taskOrderId, String data) {
        // A null parse result, as for null text, drops the operation.
        JSONObject json = JSON.parseObject(data);
        if (json == null) {
            return;
        }
        // The factory builds the operation from the page JSON, and it is queued under the order
        // id.
        _pool(scence).recordOperationData(taskOrderId, AliveOperationFactory.create(json));
    }

    public void removeOperationData(int scence, String taskOrderId, String identifier) {
        _pool(scence).removeOperationData(taskOrderId, identifier);
    }

    public void clearAllOperationData(int scence) {
        _pool(scence).clearAll();
    }

    public JSONObject getOperationData(int scence, String taskOrderId) {
        return _pool(scence).getOperationData(taskOrderId);
    }

    public JSONObject getBillData(int scence, String taskOrderId) {
        return _pool(scence).getBillData(taskOrderId);
    }

    public boolean isExecuting(int scence, String taskOrderId) {
        return _pool(scence).isExecuting(taskOrderId);
    }

    public boolean canExecute(int scence, String taskOrderId) {
        return _pool(scence).canExecute(taskOrderId);
    }

    public void executeOperationQueue(int scence, IOperationCallback callback) {
        // Runs only this scene's pool; each scene has its own queue.
        _pool(scence).executeOperationQueue(callback);
    }

    public void setExecuteDisable(int scence, boolean disable) {
        _pool(scence).setExecuteDisable(disable);
    }

    public void saveOrdersToDisk(int scence) {
        _pool(scence).saveOrdersToDisk();
    }

    public void restoreOrdersFromDisk(int scence) {
        _pool(scence).restoreOrdersFromDisk();
    }
}
