// Stand-in for the ARTVC real-time video SDK's SubscribeEventCode (com.alipay.mobile.artvc.constants): subscribe and unsubscribe results, with their numeric codes.
package com.alipay.mobile.artvc.constants;

public enum SubscribeEventCode {
    SUBSCRIBE_SUCCESS(0),
    SUBSCRIBE_FAIL(1),
    UNSUBSCRIBE_SUCCESS(2),
    UNSUBSCRIBE_FAIL(3);

    private final int val;

    SubscribeEventCode(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
