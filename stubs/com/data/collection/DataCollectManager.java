// Stand-in for the data-collection SDK (com.data.collection.DataCollectManager): collects nothing.
package com.data.collection;

import android.content.Context;

public class DataCollectManager {
    private static final DataCollectManager INSTANCE = new DataCollectManager();

    public static DataCollectManager getInstance() { return INSTANCE; }

    public void init(Context context) { }
}
