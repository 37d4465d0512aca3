// Stand-in for the app update client (com.alibaba.android.update.UpdateActionType): what the update service is asked to do.
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_INSTALL, ACTION_DOWNLOAD_SILENT
}
