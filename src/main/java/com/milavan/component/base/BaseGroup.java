/*
 * Holds one group's cards in a single list and computes all its totals and summaries from that
 * list on each call. A loader is attached, swapped or dropped through attachLoader and
 * detachLoader. featchDiff attaches customLoader when no loader is present, then replaces the
 * cards with whatever the loader delivers. Count, grasp time, deadline and location are never
 * cached, so they always reflect the current cards.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of cards with its loader. Without a loader of its own (customLoader), a full load
 * replaces the cards, a diff fetch reloads everything and reports it as adds, and a check reports
 * every card unchanged.
 */
public class BaseGroup implements IGroup {

    /**
     * This is the live list. subItems returns it without copying, and setSubItems swaps in the
     * caller's list, so callers and the group share the same list.
     */
    protected List<ICard> cards = new ArrayList<>();
    protected IGroupLoadStrategy loader;

    protected String id;
    private String name;
    private String desc;
    private boolean expend;
    /**
     * Stays at -1 until a loader reports progress through featchDiff.
     */
    private int process = -1;
    private String sortType;
    /**
     * Double.MAX_VALUE stands for "no distance set" until setDistance is called.
     */
    private double distance = Double.MAX_VALUE;

    /** The loader this group uses when none is attached; null by default. */
    protected IGroupLoadStrategy customLoader() {
        return null;
    }

    @Override
    public void attachLoader(IGroupLoadStrategy loader) {
        // The old loader is detached before the new one is attached, so at most one loader is
        // attached at a time. Passing null only removes the current loader.
        detachLoader();
        if (loader != null) {
            loader.attach();
        }
        this.loader = loader;
    }

    @Override
    public void detachLoader() {
        if (loader != null) {
            loader.detach();
            loader = null;
        }
    }

    @Override
    public IGroupLoadStrategy getLoadStrategy() {
        return loader;
    }

    public void clear() {
        cards.clear();
    }

    @Override
    public void setSubItems(List<ICard> subItems) {
        cards = subItems == null ? new ArrayList<ICard>() : subItems;
    }

    @Override
    public List<ICard> subItems() {
        return cards;
    }

    public void featchDiff(final IDiffCallback callback) {
        if (loader == null) {
            // The first fetch without a loader falls back to customLoader. With the default of
            // null, the check below still finds no loader.
            attachLoader(customLoader());
        }
        if (loader == null) {
            // With no loader at all, an empty Diff is reported at once, stamped with the current
            // time, and the cards are left as they are.
            if (callback != null) {
                callback.onSuccess(new Diff(), System.currentTimeMillis());
            }
            return;
        }
        loader.loadAll(new IResultAllCallback() {
            @Override
            public void onProcess(int progress) {
                setProcess(progress);
            }

            @Override
            public void onSuccess(Collection list, boolean isLocalData) {
                // Every loaded card is marked as added and every old card as removed, with no
                // matching between them. Example: old cards [A, B] and loaded [B, C] give adds [B,
                // C] and removes [A, B].
                Diff diff = new Diff();
                List<ICard> loaded = new ArrayList<>();
                if (list != null) {
                    for (Object o : list) {
                        ICard card = (ICard) o;
                        loaded.add(card);
                        diff.add(card);
                    }
                }
                // The old list is read here, before setSubItems replaces it below. Swapping the
                // two steps would mark the new cards as removed.
                for (ICard old : cards) {
                    diff.remove(old);
                }
                setSubItems(loaded);
                if (callback != null) {
                    // The loader can be detached while the load is still running. In that case the
                    // current time stands in for its last refresh time.
                    callback.onSuccess(diff, loader == null ? System.currentTimeMillis() : loader.lastRefreshTime());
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

    public void checkItems(IDiffCallback callback) {
        Diff diff = new Diff();
        // Every card is marked unchanged. Diff.isEmpty ignores unchanged cards, so this diff is
        // empty whatever the group holds.
        for (ICard card : cards) {
            diff.unchanged(card);
        }
        if (callback != null) {
            callback.onSuccess(diff, System.currentTimeMillis());
        }
    }

    @Override
    public void prepare() {
        for (ICard card : cards) {
            card.prepare();
        }
        // Each card is prepared before the count is taken, so counts that depend on preparation
        // are current.
        calCount();
    }

    @Override
    public int calCount() {
        // Sums the cards' own counts and keeps no total. getCount repeats the sum on every call.
        // Example: cards with counts 2 and 3 give 5, and an empty group gives 0.
        int count = 0;
        for (ICard card : cards) {
            count += card.getCount();
        }
        return count;
    }

    @Override
    public int getCount() {
        return calCount();
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean isExpend() {
        return expend;
    }

    @Override
    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    @Override
    public void setProcess(int process) {
        this.process = process;
    }

    @Override
    public int getProcess() {
        return process;
    }

    @Override
    public String getSortType() {
        return sortType;
    }

    @Override
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String groupId() {
        return id;
    }

    @Override
    public String groupName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public double distance() {
        return distance;
    }

    /** The earliest grasp time of the cards. */
    @Override
    public long graspTime() {
        long min = Long.MAX_VALUE;
        for (ICard card : cards) {
            min = Math.min(min, card.graspTime());
        }
        // An empty group returns 0 rather than the Long.MAX_VALUE start value.
        return cards.isEmpty() ? 0 : min;
    }

    @Override
    public long doneTime() {
        return 0;
    }

    /** The earliest deadline of the cards. */
    @Override
    public long getTimeEnd() {
        long min = Long.MAX_VALUE;
        for (ICard card : cards) {
            min = Math.min(min, card.getTimeEnd());
        }
        // An empty group returns Long.MAX_VALUE.
        return min;
    }

    /** The location of the first card. */
    @Override
    public double[] getLocation() {
        // An empty group gives {0, 0}. Otherwise the first card's array is returned as it is.
        return cards.isEmpty() ? new double[]{0, 0} : cards.get(0).getLocation();
    }
}
