package com.milavan.sdk.deliveryorderlist;

/** Hears a group row being checked or unchecked. */
public interface GroupSelectListener {
    void onGroupSelect(String groupId);

    void onCancelGroupSelect(String groupId);
}
