// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngineIMListener (com.alipay.mobile.artvc.engine): room messages received,
// and the result of one sent.
package com.alipay.mobile.artvc.engine;

import com.alipay.mobile.artvc.params.Msg4Receive;

public interface AlipayRtcEngineIMListener {
    void onMsgReceive(Msg4Receive msg);

    void onMsgSend(int error, String desc, long msgId);
}
