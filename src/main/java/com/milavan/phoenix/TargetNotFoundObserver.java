package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Told when no activity handles the target of a navigation.
 */
public interface TargetNotFoundObserver {
    void onTargetNotFound(@NonNull Context context, @NonNull String url);
}
