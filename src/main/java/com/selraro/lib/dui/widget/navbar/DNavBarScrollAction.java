/*
 * Moves a Weex circle view pager to a fixed page. When run, it looks up the component by page id
 * and ref and, if found, scrolls its view to the stored index with animation.
 */
package com.selraro.lib.dui.widget.navbar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicGraphicAction;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXCircleViewPager;

public class DNavBarScrollAction extends BasicGraphicAction {
    
    private final int index;
    
    public DNavBarScrollAction(WXSDKInstance instance, String ref, int index) {
        super(instance, ref);
        this.index = index;
    }
    
    @Override
    public void executeAction() {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), getRef());
        
        if (component == null) {
            return;
        }
        
        WXCircleViewPager viewPager = (WXCircleViewPager) component.getRealView();
        
        // The true flag animates the change, so a page-change listener on this pager receives
        // scroll callbacks along the way.
        viewPager.setCurrentItem(index, true);
    }
    
}
