// Stand-in for the Unicorn engine's PlatformViewInput (io.unicorn.plugin.platformview): an EditText platform view; a stand-in.
package io.unicorn.plugin.platformview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import io.unicorn.plugin.platform.WeexPlatformView;

public class PlatformViewInput extends WeexPlatformView {
    private final EditText mEditText;

    public PlatformViewInput(Context context, int viewId) {
        super(context, viewId);
        mEditText = new EditText(context);
    }

    private EditText getEditText() {
        return mEditText;
    }

    @Override
    public View getView() {
        return mEditText;
    }
}
