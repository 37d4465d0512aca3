/*
 * Hosts an Android ViewPager as a Weex component, filled by an inner adapter with ten pages, each
 * a Button labelled "Pager n". Selecting a page shows a toast with its index, and the scroll
 * callbacks do nothing. The adapter builds each page when ViewPager asks for it in instantiateItem
 * and removes it in destroyItem. No component attribute or data feeds the pages.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXViewpager extends WXComponent<ViewPager> {

  private static final String TAG = "WXViewpager";

  public WXViewpager(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
    super(instance, dom, parent);
  }

  //复写此方法，生成ViewPager容器
  @Override
  protected ViewPager initComponentHostView(@NonNull Context context) {
    ViewPager mViewPager = new ViewPager(context);
    mViewPager.setAdapter(new FragmentPagerAdapter());
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        Toast.makeText(context, "ha: "+position,Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    return mViewPager;
  }


  /**
   * The key object for each page is the Button itself, so isViewFromObject compares by identity.
   * POSITION_NONE from getItemPosition makes the pager drop and rebuild every existing page on
   * notifyDataSetChanged.
   */
  public class FragmentPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return 10;
    }

    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The cast holds because instantiateItem returns the Button it added.
      container.removeView((View) object);
      Log.i(TAG, "destroyItem position: "+position+" ,view: "+object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Log.i(TAG, "instantiateItem position: "+position+" ,view: "+container);
      // ViewPager keeps one page on each side of the current one by default, so Buttons are
      // created and destroyed again as the user swipes.
      Button mButton=new Button(getContext());
      mButton.setText("Pager "+position);
      container.addView(mButton);
      return mButton;
    }
  }

}
