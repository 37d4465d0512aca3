// Stand-in for the RoyalRay RFID library's TagCallback (com.rfid.trans): receives the tags of a read.
package com.rfid.trans;

public interface TagCallback {
    void tagCallback(ReadTag tag);

    void StopReadCallBack();
}
