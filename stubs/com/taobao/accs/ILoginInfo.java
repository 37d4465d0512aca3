// Stand-in for the ACCS push channel (com.taobao.accs.ILoginInfo): session the channel reads when it logs in.
package com.taobao.accs;

public interface ILoginInfo {
    String getSid();

    String getUserId();

    String getNick();

    String getEcode();

    String getHeadPicLink();

    String getSsoToken();

    boolean getCommentUsed();
}
