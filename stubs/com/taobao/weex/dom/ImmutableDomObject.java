// Stand-in for Weex's old ImmutableDomObject (com.taobao.weex.dom): read view of a dom node; a stand-in.
package com.taobao.weex.dom;

import java.util.Map;
import java.util.Set;

public interface ImmutableDomObject {
    String getRef();

    String getType();

    Map<String, Object> getAttrs();

    Map<String, Object> getStyles();

    Set<String> getEvents();
}
