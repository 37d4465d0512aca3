// Stand-in for the crash reporter's sender (com.alibaba.motu.tbrest.SendService): the host reports would go to.
package com.alibaba.motu.tbrest;

public class SendService {
    private static final SendService INSTANCE = new SendService();
    public volatile String host;

    public static SendService getInstance() {
        return INSTANCE;
    }
}
