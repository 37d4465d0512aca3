// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngineIMListener (com.alipay.mobile.artvc.engine): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.engine;

public class AlipayRtcEngineIMListener {
    public void onMsgReceive(com.alipay.mobile.artvc.params.Msg4Receive arg0) { }
    public void onMsgSend(int arg0, String arg1, long arg2) { }
}
