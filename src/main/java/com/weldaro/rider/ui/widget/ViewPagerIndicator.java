/*
 * Turns a ViewPager's pages into a horizontally scrolling row of tabs with a sliding indicator bar
 * beneath them. setViewPager binds the pager and registers this view for page events, and
 * notifyDataSetChanged must then be called to build one TabLayout per adapter page; it needs the
 * bound pager. Page scrolls move the strip so the current tab stays centred and animate the
 * indicator, page selection marks the matching tab selected, and tab clicks drive the pager. Tabs
 * can show a blue count badge or a red dot, and clearing a red dot rebuilds every tab from the
 * adapter.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;

public class ViewPagerIndicator extends LinearLayout implements
        ViewPager.OnPageChangeListener {
    /**
     * Bound pager; null until setViewPager, and setCurrentItem, notifyDataSetChanged and tab
     * clicks all dereference it.
     */
    private ViewPager mViewPager;
    public static interface OnTabSelectedListener{
        void onTabSelected(int position);
    }
    /**
     * Selected index kept across rebuilds; notifyDataSetChanged clamps it to the last page and
     * passes it to the adapter's getPointType.
     */
    private int mSelectedTabIndex;
    private LinearLayout mTabLayout;
    /**
     * Fixed pixel width given to every tab and to the indicator, so all tabs are equally wide,
     * which onPageScrolled relies on.
     */
    private int defaultWidth;
    private OnTabSelectedListener listener;
    private View indicator;
    /**
     * Strip scroll offset saved in onPageScrolled and added back in indicatorScroll.
     */
    private int tempX = 0;
    /**
     * Start x of the next indicator animation, equal to where the previous one ended so successive
     * animations join up.
     */
    private float fromX;
    private int margin_10;
    private int margin_8;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dwd_tab_pager_indicator, this);
        // The lookups are skipped in the layout editor, so mTabLayout, indicator and the scroll
        // view stay null there.
        if(!isInEditMode()){
            initView(context);
        }
        // One third of the screen width minus a 20-unit margin; e.g. a 1080-pixel screen where
        // dip2px returns 60 gives 360 - 60 = 300 pixels per tab. The division is on an int, so the
        // third is truncated.
        defaultWidth = (int) (PhoneUtils.getScreenWidth(context))/3-DisplayUtil.dip2px(context,20);
        margin_10 = DisplayUtil.dip2px(getContext(), 10);
        margin_8 = DisplayUtil.dip2px(getContext(), 8);
    }

    private void initView(Context context) {
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.dwd_tab_scroll_view);
        mTabLayout = (LinearLayout) findViewById(R.id.dwd_tab_container_view);
        indicator = findViewById(R.id.dwd_tab_indicator_view);
    }

    private HorizontalScrollView horizontalScrollView;

    /**
     * Requires a bound pager. Children of the tab row that are not TabLayout are left untouched.
     * Moving the pager can call back into onPageSelected, which calls this again with the same
     * index.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            if(child instanceof TabLayout) {
                child.setSelected(isSelected);
            }
        }

    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a different pager takes over the listener. The
        // old pager is unhooked before the adapter check, so a pager without an adapter throws
        // after the old one has already lost its listener.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if(view.getAdapter() == null){
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * arg0 is the left page index, arg1 the fraction and arg2 the pixels scrolled toward the next
     * page; when both are zero the page has settled and nothing moves. The strip is scrolled so
     * the current point sits in the pager's centre: with tab width 300, pager width 1080, arg0 2
     * and arg1 0.5, left = 2.5 * 300 - (1080 - 300) / 2 = 750 - 390 = 360.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //自动滚动隐藏页面
        View child = mTabLayout.getChildAt(arg0);
        if( child != null){
            if(arg1 != 0 || arg2 != 0) {
                View view = mTabLayout.getChildAt(arg0);
                int left = (int) ((arg0 + arg1) * view.getWidth()) - (mViewPager.getWidth() - view.getWidth()) / 2;
                horizontalScrollView.scrollTo(left, 0);
                tempX = horizontalScrollView.getScrollX();
                indicatorScroll(arg0, arg1);
            }
        }

    }

    /**
     * Fired by the pager after a swipe or setCurrentItem; a red dot on the chosen tab is cleared
     * before the listener hears of it.
     */
    @Override
    public void onPageSelected(int index) {
        setCurrentItem(index);
        hideRedPoint(index);
        if(listener != null){
            listener.onTabSelected(index);
        }
    }
    /**
     * Target x is the tab's window x plus the fraction of its width already crossed, minus
     * margin_10, plus the saved strip scroll. The 50 ms animation keeps its end state, and fromX
     * takes the target so the next call starts there. The child must be a TabLayout.
     */
    private void indicatorScroll(int index, float positionOffset) {
        TabLayout child = (TabLayout) mTabLayout.getChildAt(index);
        int[] location = new int[2];
        child.getLocationInWindow(location);
        float to = location[0] + ((child.getWidth()) * positionOffset) - margin_10 + tempX;
        TranslateAnimation anim = new TranslateAnimation(fromX, to, 0, 0);
        anim.setDuration(50);
        anim.setFillAfter(true);

        fromX = to;
        indicator.startAnimation(anim);
    }



    /**
     * pointType 1 shows the blue badge with num, 2 shows the red dot, and any other value shows
     * neither. Each tab gets the fixed defaultWidth and records its own index for clicks.
     */
    private void addTab(int index, CharSequence text, int pointType,int num) {
        TabLayout tabLayout = new TabLayout(getContext());
        tabLayout.mIndex = index;
        tabLayout.setFocusable(true);
        tabLayout.setOnClickListener(mTabClickListener);
        tabLayout.setTextViewText(text);
        switch (pointType){
            default:
                tabLayout.setTipsType(TabLayout.NONE);
                tabLayout.setRedVisibility(View.GONE);
                tabLayout.setBlueVisibility(View.GONE);
                break;
            case 1:
                tabLayout.setRedVisibility(View.GONE);
                tabLayout.setBlueVisibility(View.VISIBLE);
                tabLayout.setCount(num);
                tabLayout.setTipsType(TabLayout.BLUE);
                break;
            case 2:
                tabLayout.setRedVisibility(View.VISIBLE);
                tabLayout.setBlueVisibility(View.GONE);
                tabLayout.setTipsType(TabLayout.RED);
                break;
        }
        tabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        //有蓝色数量角标时只留左侧内边距
        if (pointType == TabLayout.BLUE &&  num>0) {
            tabLayout.setPadding(margin_10, 0, 0, 0);
        }else {
            tabLayout.setPadding(margin_8, 0, margin_8, 0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabLayout.addView(tabLayout, params);
    }

    /**
     * Rebuilds every tab from the pager's adapter, so setViewPager must come first. Only a
     * ShopTabPagerAdapter supplies badge data; any other adapter gives every tab no marker. With
     * zero pages the stored index is not clamped.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        ShopTabPagerAdapter shopTabPagerAdapter =null;
        if(adapter instanceof ShopTabPagerAdapter){
            shopTabPagerAdapter = (ShopTabPagerAdapter)adapter;
        }
        final int count = adapter.getCount();
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null page titles become empty so addTab always gets text.
            if (title == null) {
                title = "";
            }
            int pointType= 0;
            int count1=0;
            if(shopTabPagerAdapter!=null){
                pointType = shopTabPagerAdapter.getPointType(i,mSelectedTabIndex);
                count1 = shopTabPagerAdapter.getNoEnterOrderCount(i);
            }
            addTab(i, title,pointType,count1);
        }
        setCurrentItem(mSelectedTabIndex);
        // The indicator is sized to one tab; its layout params must be LinearLayout params for
        // this cast.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.width = defaultWidth;
        indicator.setLayoutParams(params);
        requestLayout();
    }
    public void setTabSelectedListener(OnTabSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Clicking the already selected tab does not change the pager, so onPageSelected does not
     * fire; this branch does the red-dot clearing and listener call instead, both only when a
     * listener is set.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            if(view instanceof TabLayout){
                TabLayout tabView = (TabLayout)view;
                final int oldSelected = mViewPager.getCurrentItem();
                final int newSelected = tabView.getIndex();
                setCurrentItem(newSelected);
                if (oldSelected == newSelected&&listener!=null) {
                    hideRedPoint(newSelected);
                    listener.onTabSelected(newSelected);
                }
            }
        }
    };

    /**
     * One tab: a title, a blue count badge and a red dot from the item layout. tipsType records
     * which marker was set so hideRedPoint can tell a red dot apart.
     */
    private class TabLayout extends RelativeLayout  {
        private TextView tipsView;
        private TextView titleView;
        private View redView;
        private int mIndex;


        public TabLayout(Context context) {
            this(context, null);
        }

        public TabLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mInflater.inflate(R.layout.dwd_shop_tab_item, this);
            tipsView = (TextView) findViewById(R.id.tab_blue_icon_view);
            titleView = (TextView) findViewById(R.id.tab_title_view);
            redView = findViewById(R.id.tab_red_icon_view);
        }

        public void setBlueVisibility(int visibility){
            tipsView.setVisibility(visibility);
        }

        public void setRedVisibility(int visibility){
            redView.setVisibility(visibility);
        }

        public void setCount(int count) {
            tipsView.setText(String.valueOf(count));
        }

        public static final int NONE = 0;
        public static final int BLUE = 1;
        public static final int RED = 2;
        private int tipsType;

        public void setTextViewText(CharSequence text) {
            titleView.setText(text);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getIndex() {
            return mIndex;
        }

        public void setTipsType(int tipsType) {
            this.tipsType = tipsType;
        }

        public int getTipsType(){
            return tipsType;
        }
    }

    //隐藏该标签上的红点提示
    private void hideRedPoint(int position){
        // Only a tab marked RED changes; its dot is hidden and marked NONE, then all tabs are
        // rebuilt so the adapter can report the new markers.
        if(position >= mTabLayout.getChildCount()){
            return;
        }
        View childAt = mTabLayout.getChildAt(position);
        if(childAt==null){
            return;
        }
        if(childAt instanceof TabLayout){
            TabLayout tabLayout = (TabLayout)childAt;
            if(tabLayout.getTipsType()==TabLayout.RED){
                tabLayout.setRedVisibility(View.GONE);
                tabLayout.setTipsType(TabLayout.NONE);
                notifyDataSetChanged();
            }
        }
    }
}
