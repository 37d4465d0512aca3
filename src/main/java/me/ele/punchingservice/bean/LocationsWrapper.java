package me.ele.punchingservice.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LocationsWrapper {
    private static boolean nativeSign;

    static {
        // Loads the native code behind getStringNative. Without the library no Sign is made.
        try {
            System.loadLibrary("location");
            nativeSign = true;
        } catch (UnsatisfiedLinkError e) {
            // not on this device: positions go out unsigned
        }
    }

    @SerializedName("Locations")
    private Location[] locations;

    @SerializedName("Sign")
    private String sign;

    public LocationsWrapper(Location[] locations, String token) {
        this.locations = locations;
        // With no token (or no native library), Sign stays null and Gson leaves it out of toString.
        if (nativeSign && !TextUtils.isEmpty(token)) {
            this.sign = getStringNative(token, locations);
        }
    }

    private native String getStringNative(String token, Location[] locations);

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
