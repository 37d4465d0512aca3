package com.milavan.wireless.scaleservice.scales;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.scaleservice.ScaleManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子秤基类: a scale of one model. It connects to the device, reads its weights and hands each one
 * to ScaleManager, which passes it to the weight listener and the global "weight" event.
 */
public abstract class AbsScale {

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\s*\\d+(\\.\\d+)?");

    protected Device connectedDevice;
    protected ScaleConnectListener connectListener;

    public abstract void connectDevice(Context context, Device device, ScaleConnectListener connectListener);

    /** The device whose weights are read; null before the connection stands and after disconnect. */
    public Device getConnectedDevice() {
        return connectedDevice;
    }

    /** Forgets the device; subclasses release their Bluetooth resources and tell the listener. */
    public void disconnect() {
        connectedDevice = null;
    }

    protected void postWeight(String weight) {
        if (weight != null) {
            ScaleManager.instance().postResult(weight);
        }
    }

    /**
     * The first number in a scale's text output, without leading zeros or a plus sign, e.g.
     * "ST,GS,+0012.50kg" gives "12.50"; null when the text holds none.
     */
    protected static String firstNumber(String text) {
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            return null;
        }
        String number = matcher.group().replace(" ", "").replace("+", "");
        boolean negative = number.startsWith("-");
        String digits = (negative ? number.substring(1) : number).replaceFirst("^0+(?=\\d)", "");
        return negative ? "-" + digits : digits;
    }
}
