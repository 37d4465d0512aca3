/*
 * Builds a map from broadcast action to BroadcastInfo, registers a single receiver for all those
 * actions and categories, and turns each matching intent into a LaserScanResult for scanFinish.
 * handle registers only once until unHandle. Later handle calls only swap the callback, so changed
 * configs take effect only after an unHandle and handle cycle.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastConfig;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the result broadcasts of scanner brands: the built-in actions of BroadcastConfig, then
 * the remotely delivered ones, then those the user added by hand (a later entry for the same
 * action wins). The barcode is the first non-empty extra among the action's keys.
 */
public class CommonHandler extends BaseHandler {

    private final Gson gson = new Gson();

    /**
     * Keyed by action, so a later source replaces an earlier entry for the same action. The map is
     * rebuilt only on registration and then read by the receiver.
     */
    private final Map<String, BroadcastInfo> infos = new HashMap<>();

    /**
     * Prevents registering the receiver twice and unregistering one that was never registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Taken on arrival, before the extras are read, and stored as the stage-one end time.
            long callbackTimeMillis = System.currentTimeMillis();
            BroadcastInfo info = infos.get(intent.getAction());
            if (info == null || info.keyTypeList == null) {
                return;
            }
            String barcode = null;
            for (BroadcastInfo.KeyType keyType : info.keyTypeList) {
                if (keyType == null || keyType.key == null) {
                    continue;
                }
                String value = null;
                // Byte-array extras are decoded with the platform default charset. Any other type
                // is read as a string extra.
                if (keyType.type == BroadcastInfo.Type.TYPE_BYTEARRAY) {
                    byte[] bytes = intent.getByteArrayExtra(keyType.key);
                    if (bytes != null) {
                        value = new String(bytes);
                    }
                } else {
                    value = intent.getStringExtra(keyType.key);
                }
                // Whitespace-only values are skipped. For example, keys a=" " and b=" 123 " give
                // the barcode "123" from the second key.
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                    barcode = value.trim();
                    break;
                }
            }
            // An intent that carries none of the keys produces no result at all.
            if (barcode == null) {
                return;
            }
            LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
            barcodeResult.setBarcode(barcode);
            // Only the stage-one timestamp is filled; the type, the picture and the other timings
            // stay unset.
            LaserScanResult.Performance performance = new LaserScanResult.Performance();
            performance.setStage1EndTimestamp(callbackTimeMillis);
            LaserScanResult laserScanResult = new LaserScanResult();
            laserScanResult.setBarcodeResult(barcodeResult);
            laserScanResult.setPerformance(performance);
            scanFinish(laserScanResult);
        }
    };

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        if (context == null) {
            return;
        }
        // The callback is updated even when the receiver is already registered, so a second handle
        // redirects results without registering again.
        outCallback = callback;
        if (registered) {
            return;
        }
        // The order matters: built-ins first, then the remote config, then manual entries, each
        // overwriting earlier entries for the same action.
        infos.clear();
        infos.putAll(BroadcastConfig.configs);
        addAll(OrangeConfigManager.getInstance(context).getManualAddBroadcastMergeOrange());
        addAll(LaserSettingManager.getInstance(context).getManualAddedBroadcastConfig());
        IntentFilter filter = new IntentFilter();
        for (BroadcastInfo info : infos.values()) {
            filter.addAction(info.action);
            // An intent matches only if every category it carries is in the filter. Each category
            // therefore widens the filter for all actions, not just for its own.
            if (!TextUtils.isEmpty(info.category) && !filter.hasCategory(info.category)) {
                filter.addCategory(info.category);
            }
        }
        // From API 33 the export flag can be given. RECEIVER_EXPORTED lets broadcasts from other
        // apps, such as scanner services, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    /**
     * Parses a JSON list of BroadcastInfo. Empty text and a null list are ignored. Entries with no
     * action and entries marked delete are not added. Malformed JSON is printed and skipped, and
     * entries added before the failure are kept.
     */
    private void addAll(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<BroadcastInfo> list = gson.fromJson(json, new TypeToken<List<BroadcastInfo>>() {
            }.getType());
            if (list == null) {
                return;
            }
            for (BroadcastInfo info : list) {
                if (info != null && !TextUtils.isEmpty(info.action) && !info.delete) {
                    infos.put(info.action, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        // Cleared first, so results stop even when the receiver was never registered or the
        // context is null.
        outCallback = null;
        if (!registered || context == null) {
            return;
        }
        // Unregistering with a context other than the one used for registering throws; the
        // exception is printed and the flag is reset anyway.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registered = false;
    }
}
