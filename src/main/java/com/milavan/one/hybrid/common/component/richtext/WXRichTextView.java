/*
 * Text view that makes clickable spans in its laid-out text answer taps and gives image spans a
 * view to draw into. onTouchEvent maps each down or up touch to a character offset through
 * updateSelection: down selects the first clickable span there, up calls its onClick, and a touch
 * off any span clears the selection. setTextLayout hands every ImgSpan this view whenever a layout
 * arrives.
 */
package com.milavan.one.hybrid.common.component.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import com.milavan.one.hybrid.common.component.richtext.span.ImgSpan;
import com.taobao.weex.ui.view.WXTextView;

public class WXRichTextView extends WXTextView {
    public WXRichTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first; the touch counts as consumed if either it or a span hit
        // claims it.
        boolean result = super.onTouchEvent(event);
        return (isEnabled() && getTextLayout() != null && getText() instanceof Spannable && updateSelection(event,
                (Spannable) getText())) || result;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for every drawable, not only the view's own, lets an invalidating
        // drawable such as a span's image trigger a redraw of this view.
        super.verifyDrawable(who);
        return true;
    }

    @Override
    public void setTextLayout(Layout layout) {
        super.setTextLayout(layout);
        // Each new layout brings its own spans, so ImgSpans are rebound to this view every time.
        CharSequence content = layout.getText();
        if (content instanceof Spanned) {
            Spanned spanned = (Spanned) layout.getText();
            ImgSpan[] imgSpans = spanned.getSpans(0, spanned.length(), ImgSpan.class);
            if (imgSpans != null) {
                for (ImgSpan imgSpan : imgSpans) {
                    imgSpan.setView(this);
                }
            }
        }
    }

    private boolean updateSelection(MotionEvent event, Spannable buffer) {
        boolean result;
        int action = event.getActionMasked();

        // Move and cancel events fall through to false and leave any selection as it is.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll: a touch at x=50 with left padding 10 and scrollX 0 gives x=40.
            x -= getPaddingLeft();
            y -= getPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getTextLayout();
            int line = layout.getLineForVertical(y);
            // This returns the nearest offset on the line, so a tap past the end of a line maps to
            // its last offset and may still hit a span ending there.
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // When spans overlap at the offset, only the first one returned is clicked.
                    links[0].onClick(this);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                result = true;
            } else {
                // Clears a selection left by an earlier down event.
                Selection.removeSelection(buffer);
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

}
