package com.milavan.weex.sdk.adapter;

import com.taobao.weex.adapter.IWXDebugAdapter;

/** The debugger hook handed to the Weex engine at start; it adds no debugger of its own. */
public class PlayDebugAdapter implements IWXDebugAdapter {
}
