/*
 * Builds TagView.Style objects for tag views. Each factory method creates a fresh style, takes its
 * colors from resources through DisplayUtil.getColor and converts its sizes from dp or sp to
 * pixels. The selected flag chooses between an accent color set and a muted one. applyStyle is the
 * exception: it recolors a tag's existing style in place.
 */
package com.milavan.component.ui.tags;

import com.milavan.component.R;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

public class TagStyleFactory {


    /**
     * Border and background use the same color with width 0, so no outline shows. Only the text
     * color comes from the caller's resource. imgLeft with a 4dp gap places an image before the
     * text.
     */
    public static TagView.Style  itemTag( int titleColorRes) {

        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(R.color.bg_light);
        style.textColor = DisplayUtil.getColor(titleColorRes);
        style.backgroundColor = DisplayUtil.getColor(R.color.bg_light);
        style.borderWidth = 0;
        style.textSize = DisplayUtil.dip2px(12);
        style.paddingH = DisplayUtil.dip2px(6);
        style.paddingV = DisplayUtil.dip2px(2);
        style.borderRadius = DisplayUtil.dip2px(4);
        style.spaceImageText = DisplayUtil.dip2px(4);
        style.imgLeft = true;
        return style;
    }

    /**
     * Text size is given in sp, so it follows the user's font scale, while padding and radius stay
     * in dp. No border color is set, so the Style default remains, and with width 0 it is not
     * drawn.
     */
    public static TagView.Style  phoneTag( boolean selected) {

        TagView.Style style = new TagView.Style();
        style.textColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(selected ? R.color.bg_light : R.color.bg_light_gray);
        style.borderWidth = 0;
        style.textSize = DisplayUtil.sp2px(8.0f);
        style.paddingH = DisplayUtil.dip2px(2);
        style.paddingV = DisplayUtil.dip2px(3);
        style.borderRadius = DisplayUtil.dip2px(3);
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }


    /**
     * An unselected tab uses white for both border and background, so its 1dp border blends in.
     * Only a selected tab shows an accent outline.
     */
    public static TagView.Style tab(boolean selected) {

        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(selected ? R.color.bg_light : R.color.white);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.sp2px(13);
        style.paddingH = DisplayUtil.dip2px(12);
        style.paddingV = DisplayUtil.dip2px(6);
        style.borderRadius = -1;
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }


    /**
     * The background is transparent in both states, so selection changes only the border and text
     * colors.
     */
    public static TagView.Style btn(boolean selected) {
        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.sp2px(13);
        style.paddingH = DisplayUtil.dip2px(3);
        style.paddingV = DisplayUtil.dip2px(6);
        style.borderRadius = DisplayUtil.dip2px(5);
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }

    /**
     * Only the three colors change, using the same choices as tab and picker; padding, text size,
     * border width and radius keep whatever the style held. The selected state is read once here,
     * so call this again after it changes.
     */
    public static void applyStyle(CNTag tag) {
        boolean selected = tag.isSelected();
        TagView.Style style = tag.getStyle();
        style.borderColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color: R.color.white);
        style.textColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color: R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(selected ? R.color.bg_light: R.color.white);

    }


    /**
     * Same colors and shape as tab, with wider padding.
     */
    public static TagView.Style picker(boolean selected) {

        TagView.Style style = new TagView.Style();
        style.borderColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.white);
        style.textColor = DisplayUtil.getColor(selected ? R.color.dwd_main_color : R.color.un_select);
        style.backgroundColor = DisplayUtil.getColor(selected ? R.color.bg_light : R.color.white);
        style.borderWidth = DisplayUtil.dip2px(1);
        style.textSize = DisplayUtil.sp2px(13);
        style.paddingH = DisplayUtil.dip2px(30);
        style.paddingV = DisplayUtil.dip2px(9);
        style.borderRadius = -1;
        style.spaceImageText = 0;
        style.imgLeft = false;
        return style;
    }
}
