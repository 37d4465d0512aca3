package com.milavan.component.base;

import java.util.List;

/**
 * Told when the orders of the groups changed, one Diff per group. A listener takes either the
 * whole list (doDiff) or each group's diff (onDiff).
 */
public interface IDataDiffListener {
    default void doDiff(List<Diff> diffList) {
        if (diffList == null) {
            return;
        }
        for (Diff diff : diffList) {
            onDiff(diff);
        }
    }

    default void onDiff(Diff diff) {
    }
}
