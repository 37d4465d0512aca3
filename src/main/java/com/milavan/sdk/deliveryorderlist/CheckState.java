package com.milavan.sdk.deliveryorderlist;

import java.util.Set;

/** The delivery list's selection: how many orders are selectable, how many chosen, and in which groups. */
public class CheckState {
    public int canBeSelectedCount;
    public int selectedCount;
    public Set<String> selectedGroupSet;
}
