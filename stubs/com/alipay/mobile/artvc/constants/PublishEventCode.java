// Stand-in for the ARTVC real-time video SDK's PublishEventCode (com.alipay.mobile.artvc.constants): publish and unpublish results, with their numeric codes.
package com.alipay.mobile.artvc.constants;

public enum PublishEventCode {
    PUBLISH_START(0),
    PUBLISH_SUCCESS(1),
    PUBLISH_FAIL(2),
    UNPUBLISH_SUCCESS(3),
    UNPUBLISH_FAIL(4);

    private final int val;

    PublishEventCode(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
