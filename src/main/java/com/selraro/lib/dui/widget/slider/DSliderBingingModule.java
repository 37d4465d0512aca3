/*
 * Weex module with two UI-thread JS methods, each posting a graphic action to the instance's
 * render manager under its instance id. One method binds a slider item image to a pager's scroll
 * and the other scrolls the pager to a page.
 */
package com.selraro.lib.dui.widget.slider;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicGraphicAction;

public class DSliderBingingModule extends WXModule {

    private String scrollRef;
    private int count;
    DSliderBingingAction dSliderBingingAction;


    @JSMethod(uiThread = true)
    public void animationScrollRef(String scrollSliderRef, String sliderItemRef, int count) {
        // Passes isCancelSearch as false, so the action takes the item image's current x as its
        // base offset.
        postAction(new DSliderBingingAction(mWXSDKInstance, scrollSliderRef, sliderItemRef, count, false));
    }

    public void postAction(BasicGraphicAction action) {
        WXSDKManager.getInstance().getWXRenderManager().postGraphicAction(mWXSDKInstance.getInstanceId(), action);
    }


    @JSMethod(uiThread = true)
    public void animationScrolltoMoveRef(String scrollRef, int index) {
        // The move action only changes the pager's page; a listener bound through
        // animationScrollRef then moves the image during the scroll.
        postAction(new DSliderBingingMoveAction(mWXSDKInstance, scrollRef, index));
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getScrollRef() {
        return scrollRef;
    }

    public void setScrollRef(String scrollRef) {
        this.scrollRef = scrollRef;
    }
}
