package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;

/**
 * The host app's receiver of what the SDK tells it directly (logout, kicked user, clear user),
 * as an intent whose action and extras say what happened.
 */
public interface IAppMessager {

    void onReceive(Context context, Intent intent);
}
