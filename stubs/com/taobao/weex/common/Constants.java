// Stand-in for Weex v1's Constants (com.taobao.weex.common): the event names used; a stand-in.
package com.taobao.weex.common;

public class Constants {
    public interface Event {
        String CLICK = "click";
        String FOCUS = "focus";
        String BLUR = "blur";
        String INPUT = "input";
        String CHANGE = "change";
        String RETURN = "return";
        String KEYBOARD = "keyboard";
        String APPEAR = "appear";
        String DISAPPEAR = "disappear";
    }
}
