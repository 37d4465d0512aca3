/*
 * Sends an implicit broadcast for the given action and copies the bundle's extras when one is
 * given; a null context makes the call do nothing.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtils {
	public static void send(Context context, String action, Bundle bundle) {
		if (context != null) {
			Intent boradIntent = new Intent(action);
			if (bundle != null) {
				boradIntent.putExtras(bundle);
			}
			
			context.sendBroadcast(boradIntent);
		}
	}
}
