/*
 * Fills one TagView from a CNTag; a null tag only clears the text.
 */
package com.milavan.component.ui.tags;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;

/**
 * A single highlighted tag on an order card (e.g. urgent), shown from one CNTag.
 */
public class SpecialTagView extends TagView {

    public SpecialTagView(Context context) {
        super(context);
    }

    public SpecialTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCNTag(CNTag tag) {
        if (tag == null) {
            setText("");
            return;
        }
        // A null style or image leaves whatever style or image the view had before in place, so a
        // reused view can keep an earlier tag's look.
        if (tag.getStyle() != null) {
            setTagStyle(tag.getStyle());
        }
        setText(tag.getTag());
        if (tag.getImg() != null) {
            setImage(tag.getImg());
        }
    }
}
