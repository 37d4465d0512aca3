package com.milavan.phoenix;

import android.support.annotation.NonNull;

/**
 * Rewrites (or aborts) a navigation before or after its target is looked up.
 */
public interface Interceptor {
    @NonNull
    Chain intercept(@NonNull Chain chain);
}
