// Stand-in for the mini-app/H5 container framework's ActivityResultPoint (com.alibaba.ariver.app.api.point.activity): TODO
package com.alibaba.ariver.app.api.point.activity;

public interface ActivityResultPoint {
    default void onActivityResult(int arg0, int arg1, android.content.Intent arg2) { }
    default void onFinalized() { }
    default void onInitialized() { }
}
