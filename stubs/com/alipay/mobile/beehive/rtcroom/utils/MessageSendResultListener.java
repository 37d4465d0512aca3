// Stand-in for the mini-app/H5 container framework's MessageSendResultListener (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class MessageSendResultListener {
    public void onMessageSendResult(int arg0, String arg1, long arg2) { }
}
