// Stand-in for the decode service's TimeoutListener (com.android.decode, Mobydata/Honeywell-style handhelds).
package com.android.decode;

public interface TimeoutListener {
    void onScanTimeout();
}
