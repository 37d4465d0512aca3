/*
 * Pairs one Location with a "Sign" string computed by native code from a token and the location,
 * and renders both as JSON.
 */
package me.ele.punchingservice.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LocationWrapper {

    static {
        // Loads the native library when the class is first used; if it is missing, the class fails
        // to initialise.
        System.loadLibrary("location");
    }

    @SerializedName("Location")
    private Location mLocation;

    @SerializedName("Sign")
    private String mSign;

    public LocationWrapper(Location location, String token) {
        this.mLocation = location;
        if (!TextUtils.isEmpty(token)) {
            // With an empty or null token, mSign stays null and Gson omits "Sign" from toString.
            this.mSign = getStringNative(token, location);
        }
    }

    private native String getStringNative(String token, Location location);

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
