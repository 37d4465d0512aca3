/*
 * Prefetches order detail responses into a per-user disk LRU cache so they can be read later
 * without a network call. setCards picks supported cards from a visible range into a work list.
 * checkNext then posts a runnable on a lazily started background HandlerThread; each run handles
 * one item, reusing a cached detail or fetching it, and its callback posts the next run. Detail
 * responses seen by a network interceptor are written to the same cache. Work runs only after
 * setSwitch(true); setSwitch(false) or a new setCards drops the queued run.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IGroup;
import com.milavan.component.constants.API;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.cs.login.mtop.NetInterceptor;
import com.milavan.foundation.base.ICard;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Preloader
{
    public static final String TAG = "Preloader";

    /**
     * Value indexes inside one cache entry; getDetail and putDetail use KEY_DETAIL, while
     * putContent and getContent take the index from the caller.
     */
    public static final int KEY_DETAIL = 0, KEY_META = 1;

    /**
     * Work list published by setCards and replaced as a whole, so the task compares references to
     * detect that a newer list has arrived.
     */
    List<PLItem> cards;

    /**
     * Created by the first checkNext that finds work and reused afterwards; every preload run is
     * posted to this one looper, so runs execute one at a time.
     */
    HandlerThread thread = null;

    Handler       handler = null;

    /**
     * Set only by setSwitch; the task checks it when it starts, so runs posted after it turns
     * false return at once.
     */
    boolean canRun  = false;

    DiskLruCache cache = null;

    /**
     * Ids whose detail load reported success, mapped to the finish time; setCards skips these ids
     * so a rebuilt list does not fetch them again.
     */
    Map<String, Long> map = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Index of the next item in cards, reset to 0 when a list is published and advanced by
     * callbacks only while that list is still current; errorCount counts consecutive failures and
     * is reset by a success.
     */
    int current    = -1;
    int errorCount = 0;

    public Preloader(Context context, String userId)
    {
        init(context, userId);
    }

    private void init(Context context, String userId)
    {
        try
        {
            // One cache directory per user, so one user's details are not read for another; the
            // app versionCode as cache version drops old entries after an upgrade; one value per
            // entry, limit 20 << 20 = 20,971,520 bytes.
            File file = new File(context.getCacheDir(), "order_" + userId);
            cache = DiskLruCache.open(file, getAppVersion(context), 1, 20 << 20);

            // Caches each successful ORDER_DETAIL response passing through NetInterceptor, keyed
            // by the request's taskOrderId, so details the user opens feed the same cache as
            // preloading.
            NetInterceptor.getInstance().registerListener(new NetInterceptor.IResponse()
            {
                @Override
                public void onSuccess(final CNMtopRequest request, JSONObject object)
                {
                    if (request == null || null == object || !object.getBooleanValue("success"))
                        return;

                    String api = request.getApiName();
                    if (API.ORDER_DETAIL.equals(api))
                    {
                        Map<String, String> data = request.dataParams;
                        if (data != null && data.containsKey("taskOrderId"))
                            putDetail(data.get("taskOrderId"), object.toJSONString());
                    }
                }

                @Override
                public void onFail(String api, String retCode)
                {

                }
            });

        }
        catch (Exception e)
        {
            // If opening fails, cache stays null and the reads and writes below return null or
            // false or do nothing.
            e.printStackTrace();
        }
    }

    private void initThread()
    {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the cached detail only when it parses and its success flag is true; a missing entry,
     * empty value or unparsable text gives null.
     */
    public JSONObject getDetail(String orderId)
    {
        try
        {
            String sDetail = getContent(orderId, KEY_DETAIL);
            if(!TextUtils.isEmpty(sDetail))
            {
               JSONObject detail = JSON.parseObject(sDetail);
                if(detail.getBooleanValue("success"))
                    return detail;
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "no cache:" + orderId);
        }
        return null;
    }

    /**
     * Returns true whenever the cache is open, including when edit returns null because the entry
     * is already being edited and nothing is written; only an exception gives false.
     */
    public boolean putDetail(String orderId, String jsonString)
    {
        try
        {
            if(cache != null)
            {
                DiskLruCache.Editor editor = cache.edit(orderId);
                if(editor != null)
                {
                    editor.set(KEY_DETAIL, jsonString);
                    editor.commit();
                }
                return true;
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Unlike putDetail, returns true only after a commit; empty json or a busy entry gives false.
     */
    public boolean putContent(String cacheKey, int contentKey, String json)
    {
        if(cache != null && !TextUtils.isEmpty(json))
        {
            try
            {
                DiskLruCache.Editor editor = cache.edit(cacheKey);
                if(editor != null)
                {
                    editor.set(contentKey, json);
                    editor.commit();
                    return true;
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Null when the cache is closed, the key has no entry, or reading fails.
     */
    public String getContent(String cacheKey, int contentKey)
    {
        if(cache != null)
        {
            try
            {
                DiskLruCache.Snapshot snapShot = cache.get(cacheKey);
                if(snapShot == null)
                    return null;
                return snapShot.getString(contentKey);
            }
            catch(Exception e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public void clearContent(String cacheKey)
    {
        if(cache != null)
        {
            try
            {
                cache.remove(cacheKey);
            }
            catch(IOException e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * versionCode of the installed package, or 1 if it cannot be read.
     */
    private int getAppVersion(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Only single-type taking cards are preloaded; null or any other data type is skipped.
     */
    private boolean isSupport(ICard card)
    {
        return (card != null && card.getDataType() == DataType.TAKING.TYPE_SINGLE);
    }

    /**
     * Rebuilds the work list from cards[head..tail], both inclusive and clipped to the list size;
     * e.g. head 2, tail 5 on four cards visits indexes 2 and 3. A null list leaves no work.
     */
    public void setCards(List<ICard> cards, int head, int tail)
    {
        this.cards = null;
        clearTask();

        if(null == cards)
            return;
        // Iterates a copy, so changes to the caller's list during this pass do not affect it.
        List<ICard> origin = new ArrayList<>(cards);
        List<PLItem> plItems = new ArrayList<>();

        boolean unExpandPreload = false;// only the first collapsed group is preloaded
        int cacheCount = 0;
        for (int i = head; i <= tail && i < origin.size(); i++)
        {
            ICard card = origin.get(i);
            if (card instanceof IGroup)
            {
                IGroup header = (IGroup) card;
                // Expanded groups are always scanned; of collapsed groups only the first one in
                // the range is.
                if (!header.isExpend())
                {
                    if (unExpandPreload)
                        continue;
                    unExpandPreload = true;
                }

                List<ICard> children = header.subItems();
                if (null != children)
                {
                    int sub = 0;
                    for (ICard sitem : children)
                    {
                        // Only the first six children count; unsupported ones still use up a slot,
                        // so a group whose first six are unsupported adds nothing.
                        if (sub >= 6)
                            continue;
                        sub++;
                        if (!isSupport(sitem))
                            continue;
                        // cacheCount counts supported cards skipped because they were already
                        // preloaded; it feeds only the log.
                        if (!checkAndput(sitem, plItems, true))
                            cacheCount++;
                    }
                }
            }
            else
            {
                if (!isSupport(card))
                    continue;

                if (!checkAndput(card, plItems, true))
                    cacheCount++;
            }
        }

        // List and index change together under the same lock checkNext and the callbacks hold, so
        // neither sees the new list with the old index.
        synchronized (this)
        {
            this.cards = plItems;
            current = 0;
        }
        Log.v(TAG, "setCards:" + plItems.size()  + "   unExpandPreload:" + unExpandPreload
                +  "  cacheCount:" + cacheCount + "/" + origin.size());
        checkNext();
    }

    /**
     * Turning on starts the chain from the current index; turning off removes the queued run.
     */
    public void setSwitch(boolean open)
    {
        canRun = open;
        if(open)
            checkNext();
        else
           clearTask();
    }

    /**
     * Removes only a queued run; a load already in flight still completes and calls back.
     */
    private void clearTask()
    {
        if(handler != null)
            handler.removeCallbacks(task);
        Log.v(TAG, "clear task");
    }

    /**
     * Adds a card not yet preloaded, at the end when tail is true or at the front otherwise; an id
     * already in map adds nothing and gives false.
     */
    private boolean checkAndput(ICard card, List<PLItem> items, boolean tail)
    {
        boolean contains = map.containsKey(card.getId());
        if(!contains)
        {
            if(tail)
                items.add(PLItem.parse(card));
            else
                items.add(0, PLItem.parse(card));
            return true;
        }
        return false;
    }

    /**
     * A valid cached detail reports success at once, otherwise the detail is fetched and the
     * callback fires when that finishes; a null or exhausted list returns false without calling
     * back, which ends the chain.
     */
    private boolean handleTask(final IAction<String> callback)
    {
        // Fields are read once, so a concurrent setCards cannot change the list between the bounds
        // check and get.
        List<PLItem> cardsSnapshot = cards;
        final int index = current;
        if (cardsSnapshot == null || index >= cardsSnapshot.size())
            return false;

        final PLItem pl = cardsSnapshot.get(index);
        final String orderId = pl.id;

        final JSONObject json = getDetail(orderId);
        if (json != null)
        {
            Log.v(TAG, "load detail  and  is existed:" + index + "  " + orderId );
            if (callback != null)
                callback.onSuccess(orderId);
        }
        else
        {
            Log.v(TAG, "start load detail:" + index + "  " + orderId );
            loadDetail(orderId, new IAction<String>()
            {
                @Override
                public void onSuccess(String model)
                {
                    Log.v(TAG, "success load detail:" + orderId );
                    if (callback != null)
                        callback.onSuccess(orderId);
                }

                @Override
                public void onFail(String fail, String msg)
                {
                    Log.v(TAG, "FAIL load detail:" + orderId + "  " +msg);
                    if (callback != null)
                        callback.onFail(fail, msg);
                }
            });
        }

        // Runs for every handled item, cached or not, without waiting for the fetch.
        loadTinyphone(pl);
        return true;
    }

    /**
     * Skips when the preload window is zero or negative, or the item has no fulfil task id.
     */
    private void loadTinyphone(PLItem item)
    {
        if (OrderUtil.TINYPHONE_PRELOAD_HOUR <= 0)
            return;

        if(TextUtils.isEmpty(item.fulfilTaskId))
            return;

        // Skips items ending more than the window ahead; e.g. with 2 hours, end = now + 3 h gives
        // now + 1 h >= now and is skipped, while end = now + 1 h goes on.
        boolean isOutTime = item.endTime - OrderUtil.TINYPHONE_PRELOAD_HOUR * 3600.0 * 1000.0 >= System.currentTimeMillis();
        if(isOutTime)
            return;

        OrderUtil.checkPreloadTinyphone(item.id, item.fulfilTaskId);
    }

    /**
     * A non-empty response is reported as success even when its success flag is false, but only a
     * flagged one is cached; an empty response fails with -1 and emptydata.
     */
    private void loadDetail(final String orderId, final IAction<String> callback)
    {
        OrderUtil.featchDetail(orderId, new IAction<String>()
        {
            @Override
            public void onSuccess(String data)
            {
                if (TextUtils.isEmpty(data))
                {
                    if (null != callback)
                        callback.onFail("-1", "emptydata");
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                if (null != json && json.getBooleanValue("success"))
                    putDetail(orderId, data);
                if (null != callback)
                    callback.onSuccess(orderId);
            }

            @Override
            public void onFail(String fail, String msg)
            {
                if (null != callback)
                    callback.onFail(fail, msg);
            }
        });
    }

    /**
     * Posts a run when switched on and items remain; an existing handler has its queued run
     * removed first, so the task is queued at most once.
     */
    private synchronized boolean checkNext()
    {
        if(canRun && cards != null && !cards.isEmpty() && current < cards.size())
        {
            if (handler == null)
               initThread();
            else
                clearTask();

            if(handler != null)
            {
                handler.post(task);
                Log.v(TAG, "checkNext and start");
            }
            return true;
        }
        Log.v(TAG, "checkNext and can't start:" + canRun + "  " + current + "   " + (cards == null ? "null" : cards.size()));
        return false;
    }

    /**
     * One step of the preload chain: each run handles one item and its callback schedules the
     * next.
     */
    Runnable task = new Runnable()
    {
        @Override
        public void run()
        {
            // Also stops whenever Switcher.detaiVersion is zero or below, whatever the switch
            // says.
            if (!canRun || Switcher.detaiVersion <= 0)
                return;

            final long start = System.currentTimeMillis();
            // Captured so callbacks for a list that setCards has since replaced return without
            // moving current or scheduling more.
            final List<PLItem> cardsSnapshot = cards;

            try
            {
                handleTask(new IAction<String>()
                {
                    @Override
                    public void onSuccess(String model)
                    {
                        long end = System.currentTimeMillis();
                        // Recorded even for a replaced list, so setCards will skip this id.
                        map.put(model, end);
                        synchronized (Preloader.this)
                        {
                            if (cards != cardsSnapshot)
                                return;
                            current++;
                            errorCount = 0;
                        }

                        // The next item follows after 50 ms only when this one took under 2
                        // seconds; a slower one ends the chain until the next checkNext.
                        if(end - start < 2000)
                            handler.postDelayed(task, 50);
                    }

                    @Override
                    public void onFail(String fail, String msg)
                    {
                        synchronized (Preloader.this)
                        {
                            if (cards != cardsSnapshot)
                                return;
                            current++;// move on to the next item
                        }
                        // A failed item is skipped, not retried; errorCount is read before it
                        // grows, so counts 0, 1 and 2 post the next item after 500 ms and the
                        // fourth failure in a row stops the chain.
                        if(errorCount < 3)
                        {
                            Log.e(TAG, "errorCount:" + errorCount + ", try again");
                            handler.postDelayed(task, 500);
                        }
                        else
                            Log.e(TAG, "error count " + errorCount + ", stop preload");
                        errorCount++;
                    }
                });
            }
            catch (Exception e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    };

    /**
     * What the chain keeps from a card: order id, fulfil task id for Taking cards (null
     * otherwise), and the end time loadTinyphone compares with System.currentTimeMillis.
     */
    static class PLItem
    {
        String id;
        String fulfilTaskId;
        long   endTime;

        PLItem(String id, String taskId, long end)
        {
            this.id = id;
            fulfilTaskId = taskId;
            endTime = end;
        }

        static PLItem parse(ICard iCard)
        {
            String orderId = iCard.getId();
            long end = iCard.getTimeEnd();
            String fulfilTaskId = null;
            if(iCard instanceof Taking)
                fulfilTaskId = ((Taking)iCard).getFulfilTaskId();
            return new PLItem(orderId, fulfilTaskId, end);
        }
    }
}
