// Stand-in for the mini-app/H5 container framework's AntEvent (com.alipay.mobile.common.logging.api.antevent): TODO
package com.alipay.mobile.common.logging.api.antevent;

public class AntEvent {

    public static class Builder {
    }
}
