package com.milavan.sdk.module;

import com.milavan.sdk.common.base.adapter.IGroupItem;

/** The group row (a station/locker group) of the grouped delivery list with its order counts. */
public class GroupItemModel implements IGroupItem {

    public String groupId;
    public String groupName;
    public int toDispatchCount;
    public int completeCount;
    public int freeChestNumber;
    public boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
