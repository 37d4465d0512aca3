/*
 * Registers a Weex component whose host is a plain Android TextView and maps script-side
 * properties onto it: html content, font size, color, fake bold and a numeric gravity code. Each
 * setter casts the host view back to TextView and changes it directly, so they rely on
 * initComponentHostView having run first. The order in which properties arrive does not matter,
 * because each setter touches a separate attribute.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class DWXRichText extends WXComponent {

    public DWXRichText(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        return new TextView(context);
    }

    /**
     * 以html渲染文本，空值时清空文本
     * */
    @WXComponentProp(name = "html")
    public void setHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            // API 24 (N) and later take an explicit mode flag; FROM_HTML_MODE_LEGACY keeps the
            // older block spacing, matching the single-argument call used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView) getHostView()).setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextView) getHostView()).setText(Html.fromHtml(html));
            }
        } else {
            ((TextView) getHostView()).setText("");
        }
    }

    /**
     * TextView.setTextSize(float) reads the number as scaled pixels, so 16 renders as 16sp.
     */
    @WXComponentProp(name = "fontSize")
    public void setFontSize(float fontSize) {
        ((TextView) getHostView()).setTextSize(fontSize);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for other strings.
     */
    @WXComponentProp(name = "color")
    public void setColor(String color) {
        ((TextView) getHostView()).setTextColor(Color.parseColor(color));
    }

    @WXComponentProp(name = "bold")
    public void setBoldStyle(int fontStyle) {
        // The paint is changed in place rather than swapping the Typeface, so the bolding is
        // synthetic; only the value 1 turns it on, and every other value turns it off.
        TextPaint tp = ((TextView) getHostView()).getPaint();
        tp.setAntiAlias(true);
        if (fontStyle == 1) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    @WXComponentProp(name = "gravity")
    public void setGravity(int gravity) {
        // Code 0, and any value outside 1..9, falls through to the default and leaves the text
        // vertically centred; codes 3 and 4 both map to left.
        int result = Gravity.CENTER_VERTICAL;
        switch (gravity) {
            case 1://center
                result = Gravity.CENTER;
                break;
            case 2://horizontal center
                result = Gravity.CENTER_HORIZONTAL;
                break;
            case 3://left
            case 4:
                result = Gravity.LEFT;
                break;
            case 5://top
                result = Gravity.TOP;
                break;
            case 6://right
                result = Gravity.RIGHT;
                break;
            case 7://bottom
                result = Gravity.BOTTOM;
                break;
            case 8://bottom, horizontal center
                result = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 9://top, horizontal center
                result = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                break;
        }
        ((TextView) getHostView()).setGravity(result);
    }
}
