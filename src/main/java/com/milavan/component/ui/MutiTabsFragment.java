/*
 * Hosts a ViewPager of child pages supplied by a subclass adapter, with a top tab strip, a sub-tag
 * strip, a slide-out picker panel and an app bar that fades views in and out as it collapses.
 * setCurrent and the pager's page listener both end in onCurrentChanged. That method tells ICanSee
 * pages whether they are shown, records currentIndex and refreshes the sub-tags and hint title
 * from the current page. Tag clicks go to the current CNListFragment, through the picker first
 * when the tag has selectors. A timer task made in onCreateView and cancelled in onDestroyView
 * pushes server time to the current page.
 */
package com.milavan.component.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.component.R;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.BaseFragment;
import com.milavan.component.base.ICanSee;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class MutiTabsFragment extends BaseFragment implements TagContainerLayout.OnTagClickListener {
    protected TextView bottomTip;
    /**
     * Last index passed to onCurrentChanged. setCurrent passes even an out-of-range index through,
     * so readers must range-check it, as getCurrentTab does.
     */
    private int currentIndex = 0;
    CNTabLayout tabLayout, tabLayoutFront;
    TagContainerLayout  subTabs;
    View root = null;
    List<CNTabLayout.TabItem> tabs;
    CNViewPagerAdapter adapter;
    ViewPager viewPager;
    NoticeView noticeView;
    CNSlideLayout slideMenu;
    View hints;
    TextView hintsText;
    AppBarLayout appBarLayout;
    /**
     * Created in onCreateView and cancelled in onDestroyView, so each view lifetime has at most
     * one running task from here.
     */
    protected TimerTask timerTask;
    public static final String TAG = "MutiTabsFragment";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancels the task before the views go away, so it stops reaching into pages of a
        // destroyed view.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Until onViewCreated sets the adapter, getCurrent returns null and the instanceof check
        // skips the call. After that, each run reads the server time from CounterDownUtil and
        // hands it to the current page if that page implements ITimerRefresh.
        timerTask = CNTimer.schedule(1000, new TimerTask() {
            @Override
            public void run() {
                Fragment fragment = getCurrent();
                long time = CounterDownUtil.getInstance().getServerTime();
                if(fragment instanceof ITimerRefresh){
                    ((ITimerRefresh)fragment).onTimerRefresh(time);
                }
            }
        });
        // subTabs, tabs and viewPager are used below without null checks, so this layout must
        // contain them. bottomTip, notice_view and appbar are checked before use.
        return inflater.inflate(R.layout.taking_list_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once here. It marks the initial tab and is passed to setCurrent below.
        int defaultSelect = getDefaultSelect();
        root = view;
        subTabs = (TagContainerLayout) view.findViewById(R.id.subTabs);
        noticeView = (NoticeView) view.findViewById(R.id.notice_view);
        hintsText = (TextView) view.findViewById(R.id.hints_text);
        slideMenu = (CNSlideLayout) view.findViewById(R.id.slide_menu);
        bottomTip = (TextView) view.findViewById(R.id.bottomTip);
        tabLayoutFront = (CNTabLayout) view.findViewById(R.id.tabs_front);
        if (bottomTip != null) {
            bottomTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBottomTipClick();
                }
            });
        }


        subTabs.setOnTagClickListener(this);

        tabLayout = (CNTabLayout) view.findViewById(R.id.tabs);
        tabs = customTopTabs();

        // Only null when a subclass's customTopTabs returns null; the default returns an empty
        // list, so this branch still runs.
        if(tabs != null){
            // An out-of-range defaultSelect leaves every tab unselected.
            if(defaultSelect >= 0 && defaultSelect < tabs.size()){
                tabs.get(defaultSelect).selected = true;
            }
            tabLayout.setTabs(tabs);
            // A tab tap moves the pager through setCurrent. The index is checked against the tab
            // count here and against the page count inside setCurrent.
            tabLayout.setListener(new CNTabLayout.ITabSelectedChanged() {
                @Override
                public void onChanged(CNTabLayout.Holder h, CNTabLayout.TabItem item, int index) {
                    if(index >= 0 && index < tabs.size()){
                        setCurrent(index);
                    }
                }
            });

            View topRight = customTopRight();
            if(topRight != null){
                tabLayout.setRightView(topRight);
            }
        }
        customTabLayoutFront(tabLayoutFront);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // pages does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        adapter = getViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes. A tab tap reaches onCurrentChanged
                // twice, once from here and once from setCurrent. The canSee comparison stops
                // duplicate ICanSee callbacks, but the sub-tag and hint refresh run again.
                tabLayout.selectIedex(position);
                onCurrentChanged(position);
                Log.v(TAG, "onPageSelected:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.v(TAG, "onPageScrollStateChanged:" + state);
            }
        });
        // On first creation hints and appBarLayout are not bound yet, so this first change does
        // not expand the app bar.
        setCurrent(defaultSelect);
        hints = view.findViewById(R.id.hints);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        if(appBarLayout != null){
            customAppbarLayout(appBarLayout);
        }
        // Lets refreshTabsCount run only after the views and tabs exist.
        isInited = true;
        Log.v(TAG, "onViewCreated");
    }

    protected void hideTabHint(){
        if(tabLayout != null){
            tabLayout.setHintVisibility(false);
        }
    }

    protected List<CNTabLayout.TabItem> customTopTabs() {
        return new ArrayList<>();
    }

    protected List<CNTabLayout.TabItem> getTopTabs() {
        return tabs;
    }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public CNTabLayout.TabItem getCurrentTab(){
        CNTabLayout.TabItem tab = null;
        if(tabs != null && tabs.size() > currentIndex && currentIndex >= 0){
            tab = tabs.get(currentIndex);
        } else {
            tab = null;
        }
        return tab;
    }

    protected int getDefaultSelect(){
        return 0;
    }

    public Fragment getCurrent() {
        if(adapter!= null && currentIndex < adapter.getCount()){
            return adapter.getItem(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * An out-of-range index only shows a toast, yet still reaches onCurrentChanged. There no page
     * is marked visible, and currentIndex takes that value.
     */
    public void setCurrent(int index){
        if(viewPager!= null && adapter!= null){
            if(index >= 0 && index < adapter.getCount()){
                viewPager.setCurrentItem(index);
            } else {
                Toast.makeText(getContext(), "setCurrent fail", Toast.LENGTH_SHORT).show();
            }
        }
        onCurrentChanged(index);
    }

    /**
     * Flips visibility only on pages whose state differs. Moving from page 0 to page 2 of three
     * calls page 0 with false and page 2 with true, and leaves page 1 alone. currentIndex must be
     * stored before setSubTab and getCurrentTab, because both read it.
     */
    private void onCurrentChanged(int index){
        if(adapter == null) return;
        int length = adapter.getCount();
        for(int i = 0; i < length; i++){
            Fragment fragment = adapter.getItem(i);
            boolean canSee = i == index;
            if(fragment instanceof ICanSee){
                ICanSee f = (ICanSee) fragment;
                if(f.canSee() != canSee){
                    f.setCanSee(canSee);
                    f.onCanSeeChanged(canSee);
                }
            }
        }
        currentIndex = index;
        Log.v(TAG, "onCurrentChanged:" + currentIndex);
        setSubTab();
        CNTabLayout.TabItem tab = getCurrentTab();
        if(tab != null){
            // The hint bar, shown while the app bar is collapsed, repeats the current tab's title.
            hintsText.setText(tab.title);
        }
        if(null != appBarLayout) {
            appBarLayout.setExpanded(true, true);
        }
        InsightUtil.clearChain();
    }


    /**
     * Pages that are not a CNListFragment leave the sub-tag strip exactly as the previous page
     * left it.
     */
    protected void setSubTab(){
        Fragment f = getCurrent();
        if(!(f instanceof CNListFragment)){
            return;
        }
        List<CNTag> subs = ((CNListFragment)f).getSubTabs();
        if(subs != null && subs.size() > 0){
            subTabs.setTags(subs);
            subTabs.setVisibility(View.VISIBLE);
        } else {
            subTabs.setVisibility(View.GONE);
        }
    }

    protected void customAppbarLayout(AppBarLayout appBarLayout){
        attachAnim2AppbarLayout(appBarLayout);
    }

    /**
     * Each listener keeps its own misAppbarExpand flag, starting true. The first offset change
     * below full collapse shows the sub-tags, fades out the hints and reports true. Reaching full
     * collapse reverses this and reports false. The flag keeps each branch from running again
     * until the other one has run.
     */
    private void attachAnim2AppbarLayout(AppBarLayout appBarLayout){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean misAppbarExpand = true;
            @Override
            public void onOffsetChanged(AppBarLayout appbarLayout, int verticalOffset) {
                int scrollRange = appbarLayout.getTotalScrollRange();
                // The ratio runs from 0 when fully expanded to 1 when fully collapsed; with a
                // scroll range of 200 and an offset of -100 it is 0.5. A range of 0 gives 0/0f,
                // which is NaN, so both comparisons below fail and nothing changes.
                float ratio = -1 * verticalOffset / (scrollRange * 1.0f);
                onAppbarlayoutScroll(verticalOffset, scrollRange);

                // The gap between 0.99 and exactly 1 means collapse is reported only at full
                // collapse, and expansion as soon as the bar leaves it.
                if (ratio <= 0.99 && misAppbarExpand ) {
                    misAppbarExpand = false;
                    if(subTabs != null){
                        subTabs.setVisibility(View.VISIBLE);
                        subTabs.animate().alpha(1).setDuration(300);
                    }
                    if(hints != null){
                        hints.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                hints.setVisibility(View.GONE);
                            }
                        });
                    }
                    onAppbarLayoutExpandChanged(appbarLayout, true);
                }
                if (ratio == 1f && !misAppbarExpand) {
                    misAppbarExpand = true;
                    if(subTabs != null){
                        subTabs.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                subTabs.setVisibility(View.GONE);
                            }
                        });
                    }
                    if(hints != null){
                        hints.setVisibility(View.VISIBLE);
                        hints.animate().alpha(1).setDuration(300);
                    }
                    onAppbarLayoutExpandChanged(appbarLayout, false);
                }
            }
        });
    }

    /**
     * Forwards every offset change to all ICanSee pages, not only the visible one.
     */
    private void onAppbarlayoutScroll(int verticalOffset, int total) {
        if(adapter == null) return;
        int length = adapter.getCount();
        for(int i = 0; i < length; i++){
            Fragment fragment = adapter.getItem(i);
            if(fragment instanceof ICanSee){
                ((ICanSee)fragment).onCanViewSizeChanged(verticalOffset, total);
            }
        }
    }

    protected void onAppbarLayoutExpandChanged(AppBarLayout appBarLayout, boolean isExpand){

    }

    protected abstract CNViewPagerAdapter getViewPagerAdapter(FragmentManager manager);

    boolean isInited = false;

    /**
     * Only a CNListFragment current page takes part, and its handleTagClick can consume the click
     * outright. A tag without selectors is selected in its group at once. A tag with selectors
     * opens the picker, and the group is updated only after a pick; a cancel changes nothing.
     */
    @Override
    public void onTagClick(final List<CNTag> tagList, final TagView tagView, final int position) {
        final Fragment f = getCurrent();
        final CNTag tag = tagList.get(position);
        if(tag == null || f == null || !(f instanceof CNListFragment)){
            return ;
        }
        final CNListFragment fr = (CNListFragment) f;
        if(fr.handleTagClick(subTabs, tagList, position)){
            return;
        }
        final List<CNTag> pickerTags = tag.getSelectors();
        if(pickerTags == null || pickerTags.size() == 0){
            resetTabs(tagList, tag, position);
            fr.onSubTabClick(subTabs, tagList, tagView, position);
            return;
        }
        for(CNTag pickTag : pickerTags){
            // Marks at most the picker entry whose id equals the tag's id, and only while the tag
            // is selected. Tag 203, when selected, with selectors 201, 202 and 203, pre-marks 203.
            pickTag.setSelected(pickTag.getId() == tag.getId() && tag.isSelected());
        }
        int[] root_location = new int[2];
        int[] viewpager_location = new int[2];
        root.getLocationOnScreen(root_location);
        viewPager.getLocationOnScreen(viewpager_location);

        // Vertical screen distance from this fragment's root to the pager, passed with the tags to
        // showPickerPanel.
        int margin = viewpager_location[1] - root_location[1];
        slideMenu.showPickerPanel(pickerTags, margin, new CNSlideLayout.IPicker() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(CNTag selected) {
                if(selected == null){
                    return;
                }
                // Rewrites the clicked tag in place, so the strip shows the picked label and
                // resetTabs groups by the picked id.
                tag.setId(selected.getId());
                tag.setTag(selected.getTag());
                resetTabs(tagList, tag, position);
                fr.onSubTabClick(subTabs, tagList, tagView, position);
            }
        });
    }

    protected CNSlideLayout getMenuLayout(){
        return slideMenu;
    }

    /**
     * Tags whose id has the same value after integer division by 100 form one group. Only the tag
     * at position is selected in that group, and other groups keep their state. With ids 101, 102
     * and 201, a click at position 1 selects 102, clears 101 and leaves 201 untouched. Every tag
     * in the group is restyled, then the whole list is set again.
     */
    private void resetTabs(List<CNTag> tagList, CNTag tag, int position){
        int topID = tag.getId();
        if(tagList != null){
            for(int i = 0; i < tagList.size(); i++){
                CNTag selection = tagList.get(i);
                int id = selection.getId();
                if(id /100 == topID /100){
                    selection.setSelected(position == i);
                    TagStyleFactory.applyStyle(selection);
                }
            }
        }
        subTabs.setTags(tagList);
    }

    /**
     * Pushes the current tabs list to the strip again after its items have been changed.
     */
    protected void refrshTabs(){
        tabLayout.setTabs(tabs);
    }

    protected View customTopRight(){
        return null;
    }

    /**
     * Does nothing before onViewCreated finishes. loadTabsCount here only logs, so counts come
     * from a subclass override.
     */
    public void refreshTabsCount(){
        if(isInited){
            loadTabsCount(tabs);
        }
    }

    protected void customTabLayoutFront(CNTabLayout layout){

    }

    protected void loadTabsCount(List<CNTabLayout.TabItem> tabs){
        Log.v(TAG, "loadcount");
    }

    protected void onBottomTipClick() {
    }

    /**
     * Empty or null text hides the tip. The arrow is tinted only on API 21 and above. Any
     * exception inside is swallowed, which can leave the text set while the visibility stays
     * unchanged.
     */
    protected void setBottomTip(CharSequence tip, boolean showArrow) {
        if (bottomTip == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            bottomTip.setVisibility(View.GONE);
        } else {
            try{
                bottomTip.setText(tip);
                if (showArrow) {
                    Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.dwd_goto_evaluate_arrow);
                    if (Build.VERSION.SDK_INT >= 21) {
                        icon.setTint(DisplayUtil.getColor(R.color.c_dark_gray));
                    }
                    bottomTip.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                } else {
                    bottomTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                bottomTip.setVisibility(View.VISIBLE);
            } catch (Exception e){
            }
        }
    }

    /**
     * Does nothing when the layout has no notice view. An empty or null list hides it.
     */
    public void setNoticeView(List<NoticeInfo> notices){
        if(noticeView != null){
            if(notices != null && notices.size() > 0){
                noticeView.setNoticeItems(notices);
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.GONE);
            }
        }
    }

    public ViewPager getViewPager(){
        return viewPager;
    }
}
