package com.milavan.phoenix;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Receives the intent a navigation resolved to.
 */
public interface IntentReceiver {
    void onReceived(@NonNull Intent intent);
}
