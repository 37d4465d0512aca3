/*
 * Keeps a navigation bar underline in step with a Weex circle view pager. When run, it looks up
 * the pager component by page id and ref, then attaches a scroll listener that moves the line
 * sideways as pages scroll. The underline view must be set through the setter before executeAction
 * runs, because the listener reads its X position when it is created.
 */
package com.selraro.lib.dui.widget.navbar;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicGraphicAction;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXCircleViewPager;
import com.taobao.weex.utils.WXViewUtils;

public class DNavBarAction extends BasicGraphicAction {

    private TextView dwdNavbarLine;

    public TextView getDwdNavbarLine() {
        return dwdNavbarLine;
    }

    public void setDwdNavbarLine(TextView dwdNavbarLine) {
        this.dwdNavbarLine = dwdNavbarLine;
    }

    public DNavBarAction(WXSDKInstance instance, String ref) {
        super(instance, ref);
    }

    @Override
    public void executeAction() {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), getRef());

        if (component == null) {
            return;
        }

        WXCircleViewPager viewPager = (WXCircleViewPager) component.getRealView();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Captured once when the listener is built. The offset below grows from the absolute
            // page index, so this X acts as the line's position for page 0.
            private float startMoveX = dwdNavbarLine.getX();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts scroll progress to pages, treating a page as 750 width units, then
                // scales by 180 units per page; e.g. position 1 with positionOffsetPixels equal to
                // half of getRealPxByWidth(750) gives 1.5 pages, so the line sits 1.5 ×
                // getRealPxByWidth(180) right of its start.
                float offsetX = ((float) positionOffsetPixels + (float) position * WXViewUtils.getRealPxByWidth(750)) / WXViewUtils.getRealPxByWidth(750) * WXViewUtils.getRealPxByWidth(180);

                dwdNavbarLine.setX(startMoveX + offsetX);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
