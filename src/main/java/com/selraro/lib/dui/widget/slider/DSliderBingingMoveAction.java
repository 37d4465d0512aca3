/*
 * Graphic action that smoothly scrolls a circle view pager, found by ref in the instance, to a
 * given page, and does nothing if the component no longer exists.
 */
package com.selraro.lib.dui.widget.slider;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicGraphicAction;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXCircleViewPager;

public class DSliderBingingMoveAction extends BasicGraphicAction {

    private final int index;

    public DSliderBingingMoveAction(WXSDKInstance instance, String ref, int index) {
        super(instance, ref);

        this.index = index;
    }

    @Override
    public void executeAction() {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), getRef());
        if (component == null) {
            return;
        }
        final WXCircleViewPager viewPager = (WXCircleViewPager) component.getRealView();
        // Passing true animates the scroll, so onPageScrolled keeps firing during the move and any
        // bound slider image follows it.
        viewPager.setCurrentItem(index, true);
    }
}
