/*
 * Copies each entry of a map into an intent's extras and sends it through LocalBroadcastManager,
 * so only receivers registered in the same process get it.
 */
package com.milavan.wireless.im.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.wireless.im.support.Broadcast;

import java.io.Serializable;
import java.util.Map;

public class BroadcastService implements Broadcast {

    private Context context;

    public BroadcastService(Context context) {
        this.context = context;
    }

    @Override
    public void sendBroadcast(String action, Map<String, Serializable> map) {
        Intent intent = new Intent();
        intent.setAction(action);
        Bundle bundle = new Bundle();
        // An empty map still sends the intent, with an empty extras bundle; each value goes in
        // through putSerializable under its map key.
        for(Map.Entry<String, Serializable> entry : map.entrySet()) {
            bundle.putSerializable(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

}
