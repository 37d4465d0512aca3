// Stand-in for the Newcapec serial-port scanner library's OpenSerialPortCallback (com.newcapec.serialportlib.listener).
package com.newcapec.serialportlib.listener;

public interface OpenSerialPortCallback {
    void onSuccess();

    void onFail(Status status);
}
