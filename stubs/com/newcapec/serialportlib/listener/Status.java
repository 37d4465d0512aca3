// Stand-in for the Newcapec serial-port scanner library's Status (com.newcapec.serialportlib.listener): why opening the port failed.
package com.newcapec.serialportlib.listener;

public enum Status {
    NO_PRODUCT_SUPPORT, OPEN_FAILED
}
