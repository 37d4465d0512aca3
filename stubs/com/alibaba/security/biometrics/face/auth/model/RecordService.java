// Stand-in for the biometrics SDK's RecordService (com.alibaba.security.biometrics.face.auth.model): keeps the check's event
// records in memory (nothing is uploaded).
package com.alibaba.security.biometrics.face.auth.model;

import android.os.Bundle;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class RecordService {
    private static final RecordService INSTANCE = new RecordService();
    private final List<Bundle> records = new ArrayList<Bundle>();

    public static RecordService i() {
        return INSTANCE;
    }

    public synchronized void record(String code, Bundle data) {
        Bundle b = data == null ? new Bundle() : new Bundle(data);
        b.putString("code", code);
        records.add(b);
        Log.d("RecordService", code);
    }

    public synchronized List<Bundle> getRecords() {
        return new ArrayList<Bundle>(records);
    }

    public static String getStack(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
