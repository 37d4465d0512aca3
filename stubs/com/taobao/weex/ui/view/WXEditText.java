// Stand-in for Weex v1's WXEditText (com.taobao.weex.ui.view): the input components' EditText; a stand-in.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
