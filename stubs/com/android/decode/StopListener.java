// Stand-in for the decode service's StopListener (com.android.decode, Mobydata/Honeywell-style handhelds).
package com.android.decode;

public interface StopListener {
    void onScanStopped();
}
