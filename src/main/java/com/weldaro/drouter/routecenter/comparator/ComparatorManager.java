/*
 * Keeps one shared comparator list ordered by BaseComparator.compareTo, which puts the higher
 * priority first. A comparator registered with a priority between 0x0100 and 0x1000 lands between
 * the two built-in ones. The getters return copies, so callers iterate without holding the lock.
 */
package com.weldaro.drouter.routecenter.comparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comparators, highest priority first: the route table's paths, then the manifest's schemes.
 */
public class ComparatorManager {

    private static final List<BaseComparator> comparators = new ArrayList<>();

    static {
        comparators.add(new PathComparator(0x1000));
        comparators.add(new ImplicitComparator(0x0100));
        Collections.sort(comparators);
    }

    public static synchronized void register(BaseComparator comparator) {
        comparators.add(comparator);
        // Re-sorting after every addition keeps the order. Collections.sort is stable, so
        // comparators of equal priority keep their registration order.
        Collections.sort(comparators);
    }

    public static synchronized List<BaseComparator> getAllComparator() {
        return new ArrayList<>(comparators);
    }

    public static synchronized List<BaseExplicitComparator> getExplicitComparator() {
        List<BaseExplicitComparator> list = new ArrayList<>();
        for (BaseComparator c : comparators) {
            if (c instanceof BaseExplicitComparator) {
                list.add((BaseExplicitComparator) c);
            }
        }
        return list;
    }
}
