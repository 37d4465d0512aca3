// Stand-in for Weex v1's IWXJSExceptionAdapter (com.taobao.weex.adapter); a stand-in.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
