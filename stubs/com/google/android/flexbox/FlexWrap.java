// Stand-in for Flexbox's FlexWrap (com.google.android.flexbox); a stand-in.
package com.google.android.flexbox;

public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
