package com.milavan.component.base;

import java.util.List;

/**
 * Told when the orders of the groups changed, one Diff per group.
 */
public interface IDataDiffListener {
    void doDiff(List<Diff> diffList);
}
