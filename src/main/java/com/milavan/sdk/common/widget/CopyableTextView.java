/*
 * Makes a text view copy its whole text to the system clipboard as plain text on a long press,
 * then shows a short toast.
 */
package com.milavan.sdk.common.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.util.Toasts;

/** A text that a long press copies to the clipboard. */
public class CopyableTextView extends TextView {

    public CopyableTextView(Context context) {
        this(context, null);
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service the listener returns false, so the long press is not
                // consumed and no toast shows.
                if (clipboard == null) {
                    return false;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText("text", getText()));
                Toasts.showShort("已复制");
                // Returning true consumes the long press, so no other long-click handling follows.
                return true;
            }
        });
    }
}
