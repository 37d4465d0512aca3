// Stand-in for the app update client (com.alibaba.android.update.IUpdateCallback): steps of one update check.
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void execute(Context context, Object object);

    void onPreExecute(Context context);

    void onPostExecute(Context context, Object object);
}
