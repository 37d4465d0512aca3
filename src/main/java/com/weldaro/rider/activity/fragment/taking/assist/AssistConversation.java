/*
 * Answers a rider's query with a list of order cards, trying the offline order cache first and
 * falling back to the copilot server. askQ first checks the keyword against three fixed command
 * groups (new, overdue, nearly overdue) in processLocalCmd. If none matches, doLocalFSearch runs a
 * substring and pinyin match. If scene 1 still has no local result, askQ waits for a location
 * callback and then calls doRemoteSearch. Every path reports through one IResultCallback and
 * checks isAlive first, so a conversation stopped with dettach delivers nothing more; getSource,
 * getPinyin and getTraceId expose what the last search did.
 */
package com.weldaro.rider.activity.fragment.taking.assist;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.AssistResponse;
import com.milavan.component.bean.sub.assist.AssistVO;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.sortor.ExpectSortor;
import com.milavan.component.offline.sortor.GraspSortor;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.DistanceUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.wireless.locus.OnLocationListener;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssistConversation {
    /**
     * Shared by every instance: the matched words from the latest remote reply. Each reply that
     * carries them overwrites the array, and a reply without them leaves it unchanged.
     */
    public static String[] highlightW;
    public static final String TAG = "AssistConversation";
    public static final int FROM_LOCAL = 0;
    public static final int FROM_SERVER = 1;

    Context context = null;
    /**
     * Scene code handed to OfflineManager to pick the cache; only scene 1 can go on to the server
     * search.
     */
    int scence = -1;
    String keyWord = null;

    private int source = FROM_LOCAL;
    /**
     * Counts cards that doLocalFSearch matched only through pinyin; it grows across calls on the
     * same instance and is never reset.
     */
    private int pinyin = 0;

    private String traceId = null;
    /**
     * Commands are compared whole and case-insensitively, so any extra words around a phrase make
     * the query fall through to the fuzzy search.
     */
    final String[] CMDS = {"新单", "新订单", "我想看新单", "我想看新订单", "看新单", "看新订单"};
    final String[] CMDS_ALREADY_TIMEOUT = {"已超时", "已超时订单", "超时订单", "我想看已超时订单", "我想看超时的订单", "看超时订单", "看超时订单"};
    final String[] CMDS_NEAR_TIMEOUT = {"即将超时", "快超时单", "快超时订单", "即将超时订单", "我想看即将超时订单", "我想看即将超时的订单", "看即将超时订单", "看即将超时订单"};

    public AssistConversation(Context self, int scene, String keyword) {
        this.context = self;
        this.scence = scene;
        this.keyWord = keyword;
        this.isAlive = true;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's true always wins
     * over this false; only dettach clears it.
     */
    private boolean isAlive = false;

    /**
     * Cache hits return at once with source FROM_LOCAL. With no hits in scene 1, the answer comes
     * later from doRemoteSearch. Every other case, including an empty keyword, an unusable cache
     * or a null card list, reports an empty list.
     */
    public void askQ(final IResultCallback callback) {
        final String word = keyWord;
        final int scenc = scence;
        final List<ICard> orders = new ArrayList<>();
        final Set<String> found = new HashSet<>();
        if (!TextUtils.isEmpty(word)) {
            boolean usingOffline = OfflineManager.getInstance().canUse(scenc);
            if (usingOffline) {
                List<ICard> allOrders = OfflineManager.getInstance().getAllCards(scenc);

                if (allOrders != null) {
                    // A recognised command skips the fuzzy search even when it matches no order;
                    // that empty result then goes on to the server in scene 1.
                    if (!processLocalCmd(word, allOrders, orders, found)) {
                        doLocalFSearch(word, allOrders, orders, found);
                    }
                    if (!isAlive) {
                        return;
                    }
                    if (orders.size() > 0) {
                        this.source = FROM_LOCAL;
                        if (callback != null) {
                            callback.onSuccess(orders, false);
                        }
                        return;
                    }
                }
            }
            // The server search starts inside the location callback, not here. The location o it
            // receives is not passed on; doRemoteSearch reads the location again itself.
            if (this.scence == 1) {
                DistanceUtil.getLocation(context, new OnLocationListener() {
                    @Override
                    public void onLocation(AMapLocation o) {
                        if (!isAlive) {
                            return;
                        }
                        doRemoteSearch(word, orders, found, callback);
                    }
                });
                return;
            }
        }
        // Only reached with an empty orders list, because any local hit has already returned
        // above.
        if (!isAlive) {
            return;
        }
        if (callback != null) {
            this.source = FROM_LOCAL;
            callback.onSuccess(orders, false);
        }
    }

    /**
     * Converts word to pinyin with '|' between syllables and looks for keyword inside it; the
     * caller has already converted keyword the same way. Either argument empty gives false. Only
     * readings are compared, so a different character with the same reading still matches.
     */
    private boolean pinyinContains(String word, String keyword) {
        boolean contains = false;
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(word)) {
            String hanyuPinyin = Pinyin.toPinyin(word, "|");
            if (hanyuPinyin != null && hanyuPinyin.contains(keyword)) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Sends the sentence, scene and coordinates to the copilot invoke API. The coordinates stay
     * "0","0" when no location is available. The reply is delivered as a new list built from the
     * server's tasks.
     */
    private void doRemoteSearch(final String word, final List<ICard> orders, final Set<String> found, final IResultCallback callback) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("sentenceText", word);
        params.put("scence", "" + scence);
        params.put("lng", "0");
        params.put("lat", "0");
        AMapLocation location = DistanceUtil.getLocation(context);

        if (location != null) {
            params.put("lng", "" + location.getLongitude());
            params.put("lat", "" + location.getLatitude());
        }
        builder.setApi("mtop.milavan.dwd.copilot.invoke").setVersion("1.0").setDataParam(params);
        CNMtopRequest request = builder.build();
        CNMtopNetwork mtopNetWork = new CNMtopNetwork();
        mtopNetWork.requestData(request, AssistResponse.class, new ICNNetWorkResultListener<AssistResponse>() {
            @Override
            public void onSuccess(AssistResponse response) {
                if (!isAlive) {
                    return;
                }
                // Any non-null reply marks the result as from the server and stores its trace id,
                // even when it carries no data.
                if (response != null) {
                    source = FROM_SERVER;
                    traceId = response.getTraceId();
                }
                List<ICard> orders = new ArrayList<>();
                if (response == null || response.getData() == null) {
                    if (callback != null) {
                        callback.onSuccess(orders, false);
                    }
                } else {
                    AssistVO vo = response.getData();
                    if (vo != null) {
                        List<String> ws = vo.getSourceWord();
                        if (ws != null) {
                            highlightW = ws.toArray(new String[0]);
                        }
                        List<Taking> list = vo.getTaskList();
                        if (list != null) {
                            for (Taking taking : list) {
                                // Each task is prepared before it is added to the list as a card.
                                taking.prepare();
                                orders.add(taking);
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onSuccess(orders, false);
                    }
                }
            }

            @Override
            public void onFail(String serviceCode, String message, String traceId) {
                if (!isAlive) {
                    return;
                }
                if (callback != null) {
                    callback.onFail(serviceCode, message);
                }
                Log.e(TAG, serviceCode + " " + message);
            }
        });
    }

    /**
     * Tries the three command groups in order and stops at the first group holding a phrase equal
     * to keyword. It adds matching IOrder cards to remaining and returns whether any phrase
     * matched, even if no order qualified.
     */
    private boolean processLocalCmd(String keyword, List<ICard> all, List<ICard> remaining, Set found) {
        boolean mapped = false;
        for (String cmd : CMDS) {
            if (cmd.equalsIgnoreCase(keyword)) {
                mapped = true;
                break;
            }
        }
        if (mapped) {
            if (all != null) {
                for (ICard o : all) {
                    if (o instanceof IOrder) {
                        IOrder order = (IOrder) o;
                        // found keeps the same card from being added twice.
                        if (order.isNew() && !found.contains(o.getId())) {
                            found.add(order.getId());
                            remaining.add(o);
                        }
                    }
                }
                if (remaining.size() > 1) {
                    new GraspSortor().doSort(remaining, new HashMap<>());
                }
            }
        }
        // now is read once and shared by both timeout tests below.
        long now = CounterDownUtil.getInstance().getServerTime();
        if (!mapped) {
            for (String cmd : CMDS_ALREADY_TIMEOUT) {
                if (cmd.equalsIgnoreCase(keyword)) {
                    mapped = true;
                    break;
                }
            }
            if (mapped) {
                if (all != null) {
                    for (ICard o : all) {
                        if (o instanceof IOrder) {
                            // Overdue means the deadline passed more than 30 seconds ago and no
                            // done time is set. Example: a deadline 10 s ago is not listed, one 40
                            // s ago is.
                            if (((IOrder) o).getTimeEnd() < now - 30000
                                    && ((IOrder) o).doneTime() <= 0) {
                                remaining.add((IOrder) o);
                            }
                        }
                    }
                    if (remaining.size() > 1) {
                        new ExpectSortor().doSort(remaining, new HashMap<>());
                        // The reverse call puts the list in the opposite of ExpectSortor's order.
                        Collections.reverse(remaining);
                    }
                }
            }
        }
        if (!mapped) {
            for (String cmd : CMDS_NEAR_TIMEOUT) {
                if (cmd.equalsIgnoreCase(keyword)) {
                    mapped = true;
                    break;
                }
            }
            if (mapped) {
                    //即将超时是未超时订单里距离超时的时间在半小时以内的。
                    if (all != null) {
                        for (ICard o : all) {
                            if (o instanceof IOrder) {
                                // Window: the deadline is still ahead but less than 30 min 30 s
                                // away. Example: a deadline 20 min ahead gives 1,200,000 −
                                // 1,800,000 − 30,000 = −630,000 ms, which is below now, so it is
                                // listed. A deadline 31 min ahead gives 1,860,000 − 1,830,000 =
                                // 30,000 ms past now, so it is not listed.
                                if (((IOrder) o).getTimeEnd() > now
                                        && ((IOrder) o).getTimeEnd() - (30 * 60 * 1000) - 30000 < now
                                        && ((IOrder) o).doneTime() <= 0) {
                                    remaining.add((IOrder) o);
                                }
                            }
                        }
                        if (remaining.size() > 1) {
                            new ExpectSortor().doSort(remaining, new HashMap<>());
                            Collections.reverse(remaining);
                        }
                    }
            }
        }
        return mapped;
    }

    /**
     * Every card in all is cast to IOrder, so the cache must hold only orders. A card matches when
     * its address, name or mail number contains the keyword, or its phone ends with it (for
     * example, its last four digits). Failing that, a pinyin match on the address or name also
     * counts and adds one to pinyin.
     */
    private void doLocalFSearch(String keyword, List<ICard> all, List<ICard> remaining, Set found) {
        for (ICard o : all) {
            IOrder some = (IOrder) o;
            String address = some.mainAddress();
            String sortingCode = some.mailNo();
            String name = some.name();
            String mobile = some.originPhone();
            String pinyinkeyword = null;
            // A digits-only keyword skips pinyin, which leaves pinyinkeyword null, so
            // pinyinContains returns false.
            if (!TextUtils.isDigitsOnly(keyword) && !TextUtils.isEmpty(keyword)) {
                pinyinkeyword = Pinyin.toPinyin(keyword, "|");
            }
            // The plain tests read the keyWord field, which askQ also passed in as keyword.
            if (!found.contains(o.getId()) && ((!TextUtils.isEmpty(address) && address.contains(keyWord)) ||
                    (!TextUtils.isEmpty(name) && name.contains(keyWord)) ||
                    (!TextUtils.isEmpty(sortingCode) && sortingCode.contains(keyWord)) ||
                    (!TextUtils.isEmpty(mobile) && mobile.endsWith(keyWord)))) {
                found.add(o.getId());
                remaining.add(o);
            } else if (!found.contains(o.getId()) && (pinyinContains(address, pinyinkeyword) || pinyinContains(name, pinyinkeyword))) {
                found.add(o.getId());
                remaining.add(o);
                pinyin++;
            }
        }
    }

    /**
     * attach and dettach only flip isAlive; callbacks already in flight check it when they arrive.
     */
    public void attach() {
        isAlive = true;
    }

    public void dettach() {
        isAlive = false;
    }

    /**
     * FROM_SERVER after any non-null server reply, FROM_LOCAL after a local answer.
     */
    public int getSource() {
        return source;
    }

    public int getPinyin() {
        return pinyin;
    }

    public String getTraceId() {
        return traceId;
    }
}
