/*
 * Collects cards into four lists, one per kind of change. Callers fill the lists with add, remove,
 * update and unchanged, and listeners read them back through the getters.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of a group's cards: added, removed, updated and unchanged.
 */
public class Diff {

    private final List<ICard> adds = new ArrayList<>();
    private final List<ICard> removes = new ArrayList<>();
    private final List<ICard> updates = new ArrayList<>();
    /**
     * Cards recorded as unchanged are kept only for listeners that need the whole set. They do not
     * count toward isEmpty.
     */
    private final List<ICard> unchangeds = new ArrayList<>();

    public void add(ICard card) {
        adds.add(card);
    }

    public void remove(ICard card) {
        removes.add(card);
    }

    public void update(ICard card) {
        updates.add(card);
    }

    public void unchanged(ICard card) {
        unchangeds.add(card);
    }

    public List<ICard> getAdds() {
        return adds;
    }

    public List<ICard> getRemoves() {
        return removes;
    }

    public List<ICard> getUpdates() {
        return updates;
    }

    public List<ICard> getUnchangeds() {
        return unchangeds;
    }

    /**
     * A diff holding only unchanged cards is empty. Example: one unchanged card and nothing else
     * returns true.
     */
    public boolean isEmpty() {
        return adds.isEmpty() && removes.isEmpty() && updates.isEmpty();
    }
}
