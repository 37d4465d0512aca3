// Stand-in for the mini-app container (Ariver)'s ActivityResultPoint (com.alibaba.ariver.app.api.point.activity): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.point.activity;

public interface ActivityResultPoint {
    default void onActivityResult(int arg0, int arg1, android.content.Intent arg2) { }
    default void onFinalized() { }
    default void onInitialized() { }
}
