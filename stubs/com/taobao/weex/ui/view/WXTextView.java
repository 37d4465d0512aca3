// Stand-in for Weex v1's WXTextView (com.taobao.weex.ui.view): a View that draws a prepared text Layout; a stand-in.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

public class WXTextView extends View {
    private Layout textLayout;

    public WXTextView(Context context) {
        super(context);
    }

    public CharSequence getText() {
        return textLayout == null ? "" : textLayout.getText();
    }

    public Layout getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(Layout layout) {
        textLayout = layout;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textLayout != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            textLayout.draw(canvas);
            canvas.restore();
        }
    }
}
