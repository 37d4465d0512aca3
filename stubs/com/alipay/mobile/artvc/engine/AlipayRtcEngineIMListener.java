// Stand-in for the mini-app/H5 container framework's AlipayRtcEngineIMListener (com.alipay.mobile.artvc.engine): TODO
package com.alipay.mobile.artvc.engine;

public class AlipayRtcEngineIMListener {
    public void onMsgReceive(com.alipay.mobile.artvc.params.Msg4Receive arg0) { }
    public void onMsgSend(int arg0, String arg1, long arg2) { }
}
