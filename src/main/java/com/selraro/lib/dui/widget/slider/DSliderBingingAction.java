/*
 * Binds a slider item image's horizontal position to the scroll of a circle view pager in a Weex
 * instance. When run, the action looks up the pager component and the item component by ref and
 * picks a starting offset for the image. It then replaces any listener this class bound earlier
 * for the same item ref on that pager. The new page-change listener moves the image by a fraction
 * of the pager's scroll, and a static map shared by every action instance remembers that listener
 * per pager.
 */
package com.selraro.lib.dui.widget.slider;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicGraphicAction;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXCircleViewPager;
import com.taobao.weex.ui.view.WXImageView;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DSliderBingingAction extends BasicGraphicAction {

    /**
     * Per pager, the listener bound for each slider item ref. Held weakly: a listener reaches its
     * page (and so the pager) through the instance.
     */
    private static final Map<ViewPager, Map<String, WeakReference<ViewPager.OnPageChangeListener>>> sBoundListeners = new WeakHashMap<>();


    private String scrollRef;
    private String sliderItemRef;
    /**
     * Offset in pixels added to the image's computed x. The listener reads this field on every
     * scroll, so a later call to setmStartMoveX moves a bound image as well.
     */
    private float mStartMoveX;
    private int itemCount;
    private boolean isCancelSearch;

    public DSliderBingingAction(WXSDKInstance instance, String ref, String sliderItemRef, int count, boolean isCancelSearch) {
        super(instance, ref);
        scrollRef = ref;
        this.sliderItemRef = sliderItemRef;
        this.itemCount = count;
        this.isCancelSearch = isCancelSearch;
        // Half of one item's share of the width that getRealPxByWidth(750) returns; for example,
        // if that width is 1080 and count is 4, the result is 1080 / 4 / 2 = 135.
        mStartMoveX = WXViewUtils.getRealPxByWidth(750) / count / 2;
    }

    @Override
    public void executeAction() {
        // Both components are looked up by this instance's page id; if the pager component is
        // gone, the action does nothing.
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), getRef());
        if (component == null) {
            return;
        }
        WXComponent sliderItemCom = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(getPageId(), sliderItemRef);
        Log.e("executeRender", "current : sliderItemRef is " + sliderItemRef + " ; scrollRef is " + scrollRef);
        if (sliderItemCom != null) {
            // These casts expect the pager's real view to be a WXCircleViewPager and the item's
            // host view to be a WXImageView; any other view type throws ClassCastException.
            final WXCircleViewPager viewPager = (WXCircleViewPager) component.getRealView();
            final WXImageView imageView = (WXImageView) sliderItemCom.getHostView();
            // With isCancelSearch the offset is shifted 35 px left of its current value, so each
            // run of the same action shifts it again; otherwise the image's present x becomes the
            // base.
            mStartMoveX = isCancelSearch ? mStartMoveX - 35 : imageView.getX();
            Log.e("executeRender", "current mStartMoveX : " + mStartMoveX + " ; isCancelSearch : " + isCancelSearch);
            // The per-pager map is created on first use, so listeners for different item refs on
            // one pager are tracked side by side.
            Map<String, WeakReference<ViewPager.OnPageChangeListener>> boundListeners = sBoundListeners.get(viewPager);
            if (boundListeners == null) {
                boundListeners = new HashMap<>();
                sBoundListeners.put(viewPager, boundListeners);
            }
            // Removing the earlier listener for this item ref keeps one listener per item on a
            // pager, so a repeated binding doesn't leave an old listener with its own offset also
            // moving the image.
            WeakReference<ViewPager.OnPageChangeListener> oldListener = boundListeners.remove(sliderItemRef);
            if (oldListener != null) {
                viewPager.removeOnPageChangeListener(oldListener.get());
            }
            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if(imageView != null){
                        // The image moves 1/itemCount as far as the pager scrolls; for example,
                        // with a width of 1080, itemCount 4, position 1, 540 offset pixels and an
                        // offset of 135: (1080 + 540) / 4 + 135 = 540.
                        imageView.setX((WXViewUtils.getRealPxByWidth(750) * (position) + positionOffsetPixels) / itemCount + mStartMoveX);
                    }else{
                        Log.e("executeRender", "imageView is null ; current sliderItemRef is " + sliderItemRef);
                    }

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            boundListeners.put(sliderItemRef, new WeakReference<ViewPager.OnPageChangeListener>(listener));
            viewPager.addOnPageChangeListener(listener);
        } else {
            Log.e("executeRender", "sliderItemRef is null");
        }
    }

    public float getmStartMoveX() {
        return mStartMoveX;
    }

    public void setmStartMoveX(float mStartMoveX) {
        this.mStartMoveX = mStartMoveX;
    }


    public String getSliderItemRef() {
        return sliderItemRef;
    }

    public void setSliderItemRef(String sliderItemRef) {
        this.sliderItemRef = sliderItemRef;
    }

    public boolean isCancelSearch() {
        return isCancelSearch;
    }

    public void setCancelSearch(boolean cancelSearch) {
        isCancelSearch = cancelSearch;
    }
}
