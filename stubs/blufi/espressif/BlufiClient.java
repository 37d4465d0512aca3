// Stand-in for the EspBlufi SDK's BlufiClient (blufi.espressif): no Bluetooth here. The device's station state comes from the
// system property "device.blufi.ssid" (the Wi-Fi it is on; unset: none); configure joins the configured SSID only when it
// equals that setting. Status answers go to the BlufiCallback.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

public class BlufiClient {
    private final BluetoothDevice device;
    private BlufiCallback blufiCallback;
    private BluetoothGattCallback gattCallback;
    private int postPackageLengthLimit = -1;
    private String joinedSSID;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        gattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        blufiCallback = callback;
    }

    public void setPostPackageLengthLimit(int limit) {
        postPackageLengthLimit = limit;
    }

    /** No radio: the link never comes up, so no GATT event follows. */
    public void connect() {
    }

    public void configure(BlufiConfigureParams params) {
        String ssid = params == null || params.getStaSSIDBytes() == null ? null : new String(params.getStaSSIDBytes());
        String reachable = System.getProperty("device.blufi.ssid");
        joinedSSID = ssid != null && ssid.equals(reachable) ? ssid : null;
        requestDeviceStatus();
    }

    public void requestDeviceStatus() {
        String ssid = joinedSSID != null ? joinedSSID : System.getProperty("device.blufi.ssid");
        BlufiCallback cb = blufiCallback;
        if (cb != null) {
            cb.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, new BlufiStatusResponse(ssid != null, ssid));
        }
    }

    public void requestCloseConnection() {
        blufiCallback = null;
    }
}
