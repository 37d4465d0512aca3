package com.milavan.wireless.locus;

/** Entry of the location track SDK: holds the extra parameters attached to uploaded locations. */
public class Locus {
    private static volatile ExtendParams extendParams;

    public static void setExtendParams(ExtendParams params) {
        extendParams = params;
    }

    public static ExtendParams getExtendParams() {
        return extendParams;
    }
}
