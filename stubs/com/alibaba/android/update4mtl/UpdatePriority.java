// Stand-in for the app update client (com.alibaba.android.update4mtl.UpdatePriority): priority codes of an available update.
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    PRI_NORMAL_TYPE, FORCE_TYPE, FORCE_WHEN_WIFI_TYPE, SILENT_TYPE, SILENT_A_TYPE, SILENT_B_TYPE,
    NOT_DISTURB_A_TYPE, NOT_DISTURB_B_TYPE;

    public String getValue() {
        return name();
    }
}
