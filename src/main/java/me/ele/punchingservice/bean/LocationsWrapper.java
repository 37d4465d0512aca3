package me.ele.punchingservice.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LocationsWrapper {
    static {
        // Loads the native code behind getStringNative. The class cannot initialize without the
        // library.
        System.loadLibrary("location");
    }

    @SerializedName("Locations")
    private Location[] locations;

    @SerializedName("Sign")
    private String sign;

    public LocationsWrapper(Location[] locations, String token) {
        this.locations = locations;
        // With no token, Sign stays null and Gson leaves it out of toString.
        if (!TextUtils.isEmpty(token)) {
            this.sign = getStringNative(token, locations);
        }
    }

    private native String getStringNative(String token, Location[] locations);

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
