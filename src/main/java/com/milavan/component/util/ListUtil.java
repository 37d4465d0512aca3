/*
 * Edits the card list an order screen shows. Group cards (IGroup) hold orders as sub items, and an
 * expanded group also has them placed right after it in the flat list. The helpers keep both views
 * in step and call calCount after changing a group's items. A static sort-type cache keyed by
 * scene and group id is saved as JSON and read back by recoverSortTypeCache. createHeader reads
 * only that in-memory cache, so saved choices apply once recovery has run. setupCompare and
 * sameTogeterCompare give ordering and pairing rules for order cards.
 */
package com.milavan.component.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IGroup;
import com.milavan.component.bean.sub.DwdOrderItemDTO;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListUtil {


    public static final String ID_SET_TOP = "USER_SET_UP";
    public static final String ID_URGENT_GROUP = "URGENT_GROUP";
    public static final String ID_UNKNOW  = "-10086";

    public static final String NAME_SET_TOP = "置顶";
    public static final String NAME_URGENT_GROUP = "重点关注，易产生扣罚";
    public static final String NAME_UNKNOW = "未知";

    public static final String KEY_SORTTYPE_GROUP = "sorttype_group";

    /**
     * Shared mutable state for all callers. It maps a getCacheId key to the last sort type chosen
     * for that group.
     */
    public static Map<String, String> sortTypeCache = new HashMap<>();

    /**
     * Read by setupCompare: while true, a finished order sorts below an unfinished one.
     */
    public static boolean doneBottom = true;
    public static boolean isSameTogether = false;

    //缓存上次选中的排序方式
    public static void setSubSortType(String scence, String aoiId, String sortType) {

        // Only the group id and sort type are required, so an empty scene still forms a key such
        // as "-A7". Any exception is swallowed, so the in-memory map can hold a value whose save
        // failed.
        try {

            if (TextUtils.isEmpty(aoiId) || TextUtils.isEmpty(sortType)) {
                return;
            }

            String key = getCacheId(scence, aoiId);

            sortTypeCache.put(key, sortType);

            JSONObject json = new JSONObject();
            json.putAll(sortTypeCache);

            // The whole cache is written each time, not just the new entry, replacing the JSON
            // stored under this one preference key.
            CNPrefer.getInstance().setUIPrefer(KEY_SORTTYPE_GROUP, json);
        } catch (Exception ignore) {
        }

    }



    /**
     * Merges saved entries into the current cache without clearing it, so a saved value overwrites
     * an in-memory entry with the same key. A missing preference or a read error leaves the cache
     * unchanged.
     */
    public static void recoverSortTypeCache() {
        try {
            JSONObject json = CNPrefer.getInstance().getUIPrefer(KEY_SORTTYPE_GROUP);
            if (json != null) {
                for (String key : json.keySet()) {
                    sortTypeCache.put(key, json.getString(key));
                }
            }
        } catch (Exception ignore) {
        }
    }


    public static TakingHeader createHeader(String scence, String aoiId, String aoiName) {
        return createHeader(scence, aoiId, aoiName, "expectCheckEnd");
    }

    /**
     * Joins scene and group id with a hyphen, so scene "2" and id "A7" give "2-A7". setSubSortType
     * and createHeader must build the key the same way to find each other's entries.
     */
    public static String getCacheId(String scence, String aoiId) {
        return scence + "-" + aoiId;
    }

    /**
     * Builds a collapsed header with zero counts and the largest possible distance. An empty name
     * becomes NAME_UNKNOW.
     */
    public static TakingHeader createHeader(String scence, String aoiId, String aoiName, String defaultSortType) {
        TakingHeader header = new TakingHeader();
        header.setExpend(false);
        header.setAoiId(aoiId);
        header.setAoiName(TextUtils.isEmpty(aoiName) ? ListUtil.NAME_UNKNOW : aoiName);
        header.setTotalNum(0);
        header.setTimeOutNum(0);
        // The scene must be a decimal integer string, or parseInt throws NumberFormatException.
        header.setScence(Integer.parseInt(scence));
        header.setDistance(Double.MAX_VALUE);

        String cacheKey = getCacheId(scence, aoiId);

        // A cached choice wins over the default. With scene "2" and id "A7", a cached value under
        // "2-A7" is used; otherwise the header gets defaultSortType.
        String type = sortTypeCache.containsKey(cacheKey) ? sortTypeCache.get(cacheKey) : defaultSortType;
        //如果开启了关闭选项，则置顶不存储 默认的排序方式
        if (Switcher.SETTOP_NO_SORT && ListUtil.ID_SET_TOP.equals(aoiId)) {
            // When that switch is on, the set-top group gets no sort type at all, even if one is
            // cached.
            type = null;
        }
        header.setSortType(type);
        header.setGroupType(GroupManager.getInstance().getTypeFormGroupId(aoiId));
        return header;
    }
    /**
     * Swaps before for order at the top level and then inside every group's sub items, so the flat
     * list and the group contents hold the same new object. Nothing happens if any argument is
     * null.
     */
    public static void repleace(List<ICard> mList, IOrder before, IOrder order) {
        if (mList == null || before == null || order == null) {
            return;
        }
        _repleace(mList, before, order);
        for (ICard item : mList) {
            if (item instanceof IGroup) {
                _repleace(((IGroup) item).subItems(), before, order);
            }
        }
    }
    private static void _repleace(List<ICard> mList, IOrder before, IOrder order) {
        if (mList == null || before == null || order == null) {
            return;
        }
        // indexOf uses equals, so the first equal entry is swapped and the new order keeps its
        // position.
        int index = mList.indexOf(before);
        if (index >= 0) {
            mList.remove(index);
            mList.add(index, order);
        }
        // After the swap, the scan walks upward to the nearest group card, which for an expanded
        // group is the one that owns the entry. For example, with the order replaced at 5 and a
        // group at 2, entries 4, 3 and 2 are checked, the group's copy is swapped and recounted,
        // and the loop stops. If before was not found, the index becomes -2 and the scan is
        // skipped.
        index--;// 直接定位到顶上1个
        for (; index >= 0; index--) {
            ICard item = mList.get(index);
            if (item instanceof IGroup) {
                //Group里面重新插入新数据
                List<ICard> subs = ((IGroup) item).subItems();
                if (subs != null) {
                    index = subs.indexOf(before);
                    if (index >= 0) {
                        subs.remove(index);
                        subs.add(index, order);
                        ((IGroup) item).calCount();
                    }
                }
                // Only the first group above is examined; the scan stops there whether or not that
                // group held the order.
                break;
            }
        }

    }

    /**
     * Removes every card whose id is in diff.getRemoves(), both at the top level and inside each
     * group, and returns true if anything was removed. The list is walked from the end so that
     * removals do not shift entries still to be visited.
     */
    public static boolean handleDiff(List<ICard> cards, Diff diff) {
        boolean hasFound = false;
        Set<String> removeIds = new HashSet<>();

        for (ICard item : diff.getRemoves()) {
            removeIds.add(item.getId());
        }
        int index = cards.size();
        for (index = index - 1; index >= 0; index--) {
            ICard card = cards.get(index);

            //普通订单
            if (!(card instanceof IGroup)) {
                // Sub items of an expanded group sit in the flat list as plain cards, so they are
                // removed here by id as well as inside their group.
                if (removeIds.contains(card.getId())) {
                    cards.remove(card);
                    hasFound = true;
                }
                continue;
            }

            //分组订单
            IGroup group = (IGroup) card;
            List<ICard> items = group.subItems();
            // A group that was already empty is left in place; only a group emptied by this diff
            // is dropped.
            if (items.size() <= 0) {
                continue;
            }

            int size = items.size();
            for (int i = size - 1; i >= 0; i--) {
                ICard item = items.get(i);
                if (removeIds.contains(item.getId())) {
                    hasFound = true;
                    items.remove(item);
                }
            }

            // Sizes before and after decide the step: none left removes the group card, fewer left
            // recounts, and an unchanged count skips calCount.
            int newSize = items.size();
            if (newSize == 0) {
                cards.remove(card);
                hasFound = true;
            } else {
                if (newSize == size) {
                    continue;
                }
                //这里需要重新更新Count
                group.calCount();

            }

        }
        return hasFound;
    }

    /**
     * Moves an order into the group whose id equals order.groupId(). It first takes the order out
     * of the flat list and out of any other group, then reinserts it where it should show.
     */
    public static void handleOrderSetUp(List<ICard> mList, IOrder order) {
        if (mList == null || order == null) {
            return;
        }
        mList.remove(order);
        String groupId = order.groupId();
        IGroup groupContainOrg = null;
        IGroup groupTop = null;

        boolean groupExist = false;

        for (ICard item : mList) {
            if (item instanceof IGroup) {
                IGroup group = (IGroup) item;
                List<ICard> contains = group.subItems();
                if (contains != null && contains.contains(order)) {
                    // A group that holds the order under a different id gives it up. If several
                    // do, only the last one is kept for the empty check below.
                    if (groupId != null && !groupId.equals(group.groupId())) {
                        groupContainOrg = group;
                        contains.remove(order);
                        group.calCount();
                    }
                }
                // The order is appended to its own group only if it is missing, so a repeated call
                // does not add it twice.
                if (groupId != null && groupId.equals(group.groupId())) {
                    groupTop = group;
                    if (contains != null && !contains.contains(order)) {
                        contains.add(order);
                        group.calCount();
                    }
                }
                // Any group card at all switches to the grouped handling below.
                groupExist = true;
            }
        }

        if (groupContainOrg != null && groupContainOrg.subItems().size() == 0) {
            mList.remove(groupContainOrg);
        }
        // With no groups present, every entry is cast to IOrder. The order goes just before the
        // first entry that is not set top, or at the end when there is none.
        if (!groupExist) {
            for (int i = 0; i <= mList.size(); i++) {
                if (i == mList.size() || !((IOrder) mList.get(i)).isSetTop()) {
                    mList.add(i, order);
                    break;
                }
            }
            return;
        } else {
            // With groups present but none matching, a new header holding only this order goes to
            // the top of the list. The scene number is turned into text because createHeader
            // parses it back.
            if (groupTop == null) {
                TakingHeader header = createHeader(order.scence() + "", order.groupId(), order.groupName());
                groupTop = header;
                List<ICard> subs = new ArrayList<>();
                subs.add(order);
                header.setSubItems(subs);
                mList.add(0, groupTop);
            }
            // Only an expanded group shows the order in the flat list, directly under its header.
            // A newly created header starts collapsed, so nothing is inserted for it.
            if (groupTop.isExpend()) {
                mList.add(mList.indexOf(groupTop) + 1, order);
            }
            groupTop.calCount();
        }
    }

    /**
     * Sets the expanded flag, inserts all sub items right after the group and returns true. The
     * flag is set before the lookup, so it remains set when the group is not in the list and false
     * is returned. The sub items must not already be in the list, or they would appear twice.
     */
    public static boolean expand(List<ICard> mList, IGroup group) {
        if (mList == null || group == null || group.subItems() == null) {
            return false;
        }
        group.setExpend(true);
        int index = mList.indexOf(group);
        if (index <= -1) {
            return false;
        }
        mList.addAll(index + 1, group.subItems());
        return true;
    }

    public static void collapse(List<ICard> mList, IGroup group) {
        if (mList == null || group == null) {
            return;
        }
        group.setExpend(false);
        List<ICard> items = group.subItems();
        if (items != null && items.size() > 0) {
            // removeAll drops every entry equal to any sub item wherever it sits in the list, not
            // only the block after the group.
            mList.removeAll(items);
        }
    }

    /**
     * Takes the order out of the flat list and out of every group that holds it, recounting each
     * one. Only the last such group is checked afterward, and it is removed if no items are left.
     */
    public static void remove(List<ICard> mList, IOrder order) {
        if (mList == null || order == null) {
            return;
        }
        mList.remove(order);
        IGroup group = null;
        for (ICard item : mList) {
            if (item instanceof IGroup) {
                IGroup tmp = (IGroup) item;
                List<ICard> items = tmp.subItems();
                if (items != null && items.contains(order)) {
                    items.remove(order);
                    tmp.calCount();
                    group = tmp;
                }
            }
        }
        if (group != null) {
            if (CollectionUtils.isEmpty(group.subItems())) {
                mList.remove(group);
            }
        }
    }

    /**
     * Returns the first match by id in list order, checking each top-level order and then the sub
     * items of each group. An empty target returns null at once.
     */
    public static IOrder findOrder(List<ICard> mList, String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        for (ICard item : mList) {
            if (target.equals(item.getId()) && item instanceof IOrder) {
                return (IOrder) item;
            }

            // Groups are searched even when collapsed, because their sub items are not in the flat
            // list then.
            if (item instanceof IGroup) {
                List<ICard> subItems = ((IGroup) item).subItems();
                if (subItems == null) {
                    continue;
                }
                for (ICard sub : subItems) {
                    if (target.equals(sub.getId())) {
                        return (IOrder) sub;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Orders two order cards; a negative result puts o1 first. While doneBottom is on and exactly
     * one order has a positive doneTime, that order goes last. Lock-top orders come next, and
     * between two of them the larger getLocalOperTime goes first. After that, the higher urgent
     * value goes first, so urgent 2 against 1 gives -1. Both cards must be IOrder or the cast
     * fails.
     */
    public static int setupCompare(ICard o1, ICard o2) {
        IOrder a = (IOrder) o1;
        IOrder b = (IOrder) o2;

        if (doneBottom && (a.doneTime() > 0 || b.doneTime() > 0)) {
            if (!(a.doneTime() > 0 && b.doneTime() > 0)) {
                if (a.doneTime() > 0) {
                    return 1;
                }

                if (b.doneTime() > 0) {
                    return -1;
                }
            }
        }

        if (a.isSetLockTop() && b.isSetLockTop()) {
            return a.getLocalOperTime() < b.getLocalOperTime() ? 1 : (a.getLocalOperTime() > b.getLocalOperTime() ? -1 : 0);
        }

        if (a.isSetLockTop()) {
            return -1;
        }

        if (b.isSetLockTop()) {
            return 1;
        }

        if (a.urgent() != b.urgent()) {
            if (a.urgent() > b.urgent()) {
                return -1;
            } else if (a.urgent() < b.urgent()) {
                return 1;
            }
        }
        return 0;

    }

    /**
     * Returns true only when both cards are orders with equal, non-null source values. Any other
     * pair, including a null card, gives false.
     */
    public static boolean sameTogeterCompare(ICard o1, ICard o2) {
        if (o1 == null || o2 == null) {
            return false;
        }

        if (o1 instanceof IOrder && o2 instanceof IOrder) {
            IOrder a = (IOrder) o1;

            IOrder b = (IOrder) o2;

            if (a.source() == null || b.source() == null) {
                return false;
            }

            return a.source().equals(b.source());

        }

        return false;

    }

    /**
     * A null order, missing rider info or a missing rider id counts as the current rider.
     * Otherwise the order's rider id must equal Toolkit.getRiderId().
     */
    public static boolean isRiderSelf(DwdOrderItemDTO order) {
        if (order == null ||  order.getRiderInfo() == null || order.getRiderInfo().getRiderId() == null) {
            return true;
        }
        return  order.getRiderInfo().getRiderId().equals(Toolkit.getRiderId());
    }

}
