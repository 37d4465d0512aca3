// Stand-in for Weex v1's IWXDebugAdapter (com.taobao.weex.adapter): the debugger hook handed to InitConfig; the
// stand-in engine has no JS bridge to wrap, so it calls nothing on it.
package com.taobao.weex.adapter;

public interface IWXDebugAdapter {
}
