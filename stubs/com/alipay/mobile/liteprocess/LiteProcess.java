// Stand-in for the mPaaS framework (lite process)'s LiteProcess (com/alipay/mobile/liteprocess): a mini-app process and the messenger that reaches it.
package com.alipay.mobile.liteprocess;

import android.os.Messenger;

public class LiteProcess {
    private final Messenger replyTo;

    public LiteProcess(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    public Messenger getReplyTo() {
        return replyTo;
    }
}
