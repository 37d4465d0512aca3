// Stand-in for the mini-app container (Ariver)'s PrepareData (com.alibaba.ariver.resource.api.prepare): timings and extra data of one preparation.
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

public class PrepareData {
    private final Bundle data = new Bundle();
    private long downloadTime;
    private long downloadEndTime;

    public Bundle getData() {
        return data;
    }

    public void setDownloadTime(long time) {
        downloadTime = time;
    }

    public void setDownloadEndTime(long time) {
        downloadEndTime = time;
    }
}
