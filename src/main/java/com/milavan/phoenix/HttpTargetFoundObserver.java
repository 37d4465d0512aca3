package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Told when a navigation ends at an http(s) URL, which no activity of the app handles.
 */
public interface HttpTargetFoundObserver {
    void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer index);
}
