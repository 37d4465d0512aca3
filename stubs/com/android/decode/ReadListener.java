// Stand-in for the decode service's ReadListener (com.android.decode, Mobydata/Honeywell-style handhelds).
package com.android.decode;

public interface ReadListener {
    void onRead(DecodeResult value);
}
