// Stand-in for the Face++ ID-card demo library's IDCardIndicator (com.megvii.idcardlib.view): the card frame drawn over the
// preview; reports where the frame is.
package com.megvii.idcardlib.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.idcardquality.bean.IDCardAttr;

public class IDCardIndicator extends View {
    private static final float CARD_RATIO = 85.6f / 54.0f;
    private static final float WIDTH_FRACTION = 0.8f;
    private boolean vertical;
    private IDCardAttr.IDCardSide side = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
    private int backColor;

    public IDCardIndicator(Context context) {
        super(context);
    }

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSideAndOrientation(boolean vertical, IDCardAttr.IDCardSide side) {
        this.vertical = vertical;
        this.side = side;
        invalidate();
    }

    public void setBackColor(Context context, int color) {
        backColor = color;
        invalidate();
    }

    /** The card frame as fractions (0..1) of the view. */
    public RectF getPosition() {
        float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        float cw = w * WIDTH_FRACTION;
        float ch = vertical ? cw * CARD_RATIO : cw / CARD_RATIO;
        if (ch > h * WIDTH_FRACTION) {
            ch = h * WIDTH_FRACTION;
            cw = vertical ? ch / CARD_RATIO : ch * CARD_RATIO;
        }
        float left = (w - cw) / 2, top = (h - ch) / 2;
        return new RectF(left / w, top / h, (left + cw) / w, (top + ch) / h);
    }

    /** The card frame's distances from the view's edges, in pixels. */
    public Rect getMargin() {
        RectF p = getPosition();
        int w = getWidth(), h = getHeight();
        return new Rect((int) (p.left * w), (int) (p.top * h), (int) ((1 - p.right) * w), (int) ((1 - p.bottom) * h));
    }
}
