// Stand-in for Weex's WXException (com.taobao.weex.common): thrown by registrations; a stand-in.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
