// Stand-in for the decode service's StartListener (com.android.decode, Mobydata/Honeywell-style handhelds).
package com.android.decode;

public interface StartListener {
    void onScanStarted();
}
