/*
 * Hosts the rider's delivery screen as four tabbed list pages (waiting, collected for others,
 * abnormal, signed) and keeps their counts, banner and timers in step. Tab counts come from a
 * remote count request plus the offline manager's count for key 2, and are fetched again whenever
 * a page finishes refreshing or reports that its count may have changed. Refresh requests arrive
 * through the IDeliverRefresh methods, which this fragment hands as a callback to its broadcast
 * receiver and banner converter, through sticky EventBus events, and through offline load
 * callbacks. Each request reaches a page by its index in the fragments array built in
 * getViewPagerAdapter. The fragment registers with the offline manager in its constructor, with
 * EventBus on attach and with a broadcast receiver on view creation, and releases these in
 * onDestroy or onDetach.
 */
package com.weldaro.rider.activity.fragment.delivering;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IDeliverRefresh;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNTabLayout;
import com.milavan.component.ui.MutiTabsFragment;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.CNTag;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.converter.BannerMessageConverter;
import com.weldaro.rider.activity.fragment.converter.DeliverBroadcastReceiver;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliverFragment extends MutiTabsFragment implements View.OnClickListener, IDeliverRefresh, IResultAllCallback {
    private View refreshButton;
    private View singleSignBtn;
    private View batchSignBtn;
    private View batchSignTxt;
    /**
     * Set when the banner is tapped and cleared on the next onResume, which reloads the banner
     * once after the user comes back.
     */
    private boolean _needRefreshBanner = false;
    /**
     * Created lazily by setBannerMessage and reused for every later banner fetch and click.
     */
    private BannerMessageConverter mBannerConverter;
    private DeliverBroadcastReceiver mDeliverBroadcastReceiver;
    public DeliverFragment( ) {
        super( );
        // Registration happens at construction under key 2 and is undone in onDestroy, so offline
        // load results reach onSuccess for the whole life of the fragment.
        OfflineManager.getInstance( ).registerLoadListener( 2, this );
        ListUtil.recoverSortTypeCache();
        HunterTrack.getInstance().hitStart("deliver-list-init", null);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The task scheduled through CNTimer with 1000L pushes the current server time into the
        // visible page, and only into pages that implement ITimerRefresh.
        timerTask = CNTimer.schedule( 1000L, new TimerTask( ) {
            @Override
            public void run( ) {
                Fragment currentF = getCurrent( );
                long countDown = CounterDownUtil.getInstance( ).getServerTime( );
                if ( currentF instanceof ITimerRefresh ) {
                    ( ( ITimerRefresh ) currentF ).onTimerRefresh( countDown );
                }
            }
        } );
        return inflater.inflate( R.layout.deliver_list_fragment, container, false );
    }


    @Override
    public void onResume() {
        super.onResume();
        // Visibility is read again on each resume, so a change to Switcher.scanSignEntryEnable
        // takes effect when the user returns.
        refreshButton.setVisibility( Switcher.scanSignEntryEnable ? View.VISIBLE : View.GONE );
        if ( _needRefreshBanner ) {
            _needRefreshBanner = false;
            setBannerMessage();
        }
    }

    @Override public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // The receiver is registered before the buttons are looked up; registerReceiver returns
        // early if a receiver already exists.
        registerReceiver();
        setRefreshButton(view);
    }

    private void setRefreshButton( View view ) {
        refreshButton = view.findViewById( R.id.dwd_refresh_button );
        singleSignBtn = view.findViewById(R.id.sign_single);
        batchSignBtn = view.findViewById(R.id.sign_batch);
        batchSignTxt = view.findViewById(R.id.tv_sign_batch);
        refreshButton.setVisibility( Switcher.scanSignEntryEnable ? View.VISIBLE : View.GONE );
        // 1: single scan sign, 2: batch scan sign
        singleSignBtn.setOnClickListener(v -> JumpUtil.toScanSign(1));
        batchSignBtn.setOnClickListener(v -> JumpUtil.toScanSign(2));
        // Both the batch button and its label open batch scan signing.
        batchSignTxt.setOnClickListener(v -> JumpUtil.toScanSign(2));
    }

    /**
     * Counts from the server are applied inside the async callback; refrshTabs runs once after all
     * tabs are updated.
     */
    @Override protected void loadTabsCount( final List<CNTabLayout.TabItem> tabs ) {
        super.loadTabsCount( tabs );
        MtopRequestUtil.requestOrderCount( new IAction<JSONObject>( ) {
            @Override
            public void onSuccess( JSONObject jsonObject ) {
                if ( jsonObject == null ) {
                    return;
                }
                for ( CNTabLayout.TabItem item : tabs ) {
                    // Tab ids 20, 30 and 40 read finishedForOthersCount, abnormalCount and
                    // finishedCount, and a missing key reads as 0 through getIntValue.
                    if ( item.getId( ) == 20 )
                        item.setNum( jsonObject.getIntValue( "finishedForOthersCount" ) );
                    else if ( item.getId( ) == 30 )
                        item.setNum( jsonObject.getIntValue( "abnormalCount" ) );
                    else if ( item.getId( ) == 40 )
                        item.setNum( jsonObject.getIntValue( "finishedCount" ) );
                    else if ( item.getId( ) == 10 ) {
                        // The waiting count is the offline count minus the business orders held by
                        // the wait-send page; for example, 12 offline and 3 business orders show
                        // 9.
                        int wait = OfflineManager.getInstance( ).getCount( 2 );
                        if ( fragments.length > 0 && fragments[ 0 ] instanceof WaitSendFragment ) {
                            wait = wait - ( (WaitSendFragment)fragments[ 0 ]).businessOrderCount;
                        }
                        item.setNum( wait );
                    }
                }
                refrshTabs( );
            }

            @Override
            public void onFail( String errorCode, String errorMsg ) {

            }
        } );
        // The banner fetch is issued at once and does not wait for the count response.
        setBannerMessage();
    }

    private void setBannerMessage() {
        if ( mBannerConverter == null ) {
            mBannerConverter = new BannerMessageConverter( getActivity(), this );
        }
        mBannerConverter.getBannerMessage();
    }

    @Override
    protected void customAppbarLayout( AppBarLayout layout ) {
        View header = layout.findViewById( R.id.headerContainer );
        // Zero padding removes any inset the header container carries from its layout.
        header.setPadding(0,0,0,0);
    }

    /**
     * Runs only when offline data for key 2 is usable, and then sets the waiting tab straight from
     * the raw offline count.
     */
    @Override public void onSuccess( Collection<ICard> iCards, boolean more ) {
        if ( OfflineManager.getInstance( ).canUse( 2 ) ) {
            List<CNTabLayout.TabItem> tabs = getTopTabs( );
            if ( tabs != null ) {
                for ( CNTabLayout.TabItem item : tabs ) {
                    if ( item.getId( ) == 10 ) {//待派送
                        item.setNum( OfflineManager.getInstance( ).getCount( 2 ) );
                        refrshTabs( );
                        // A full refresh of page 0 is forced only when the waiting tab is the one
                        // selected.
                        if ( item.isSelected( ) && fragments != null ) {
                            fragments[ 0 ].doRefresh( true );
                        }
                    }
                }
            }
        }
    }

    /**
     * Stays null until getViewPagerAdapter runs; index 0 is the wait-send page, and every
     * index-based refresh relies on this order.
     */
    CNListFragment fragments[] = null;
    /**
     * The last banner content and tip shown, used by refreshBannerMessage to skip updates that
     * would change nothing.
     */
    String bannerContent = null;
    String bannerTip = null;

    @Override
    protected CNViewPagerAdapter getViewPagerAdapter( FragmentManager fm ) {
        CNViewPagerAdapter adapter = new CNViewPagerAdapter( fm );
        // The page order must match the tab ids in customTopTabs (10, 20, 30, 40), because counts
        // and refreshes look pages up by position.
        CNListFragment fg[] = new CNListFragment[]{ new WaitSendFragment( ),
                new SignedByOtherFragment( ), new AbnormalFragment( ),new SignedFragment( ) };
        fragments = fg;
        for ( CNListFragment fragment : fragments ) {
            // Any page finishing a refresh or signalling a possible count change makes the host
            // fetch all tab counts again.
            fragment.setLisfCycle( new CNListFragment.ILife( ) {
                @Override
                public void onRefreshCompleted(CNListFragment cnListFragment ) {
                    refreshTabsCount( );
                }

                @Override
                public void onCountMayChanged( CNListFragment cnListFragment ) {
                    refreshTabsCount( );
                }
            } );
            fragment.setMenuLayout( getMenuLayout( ) );
            // When a page reports new sub tags, the host rebuilds its sub-tab row.
            fragment.setOnRefreshSubTabs( new Action<List<CNTag>>( ) {
                @Override
                public void onAction( List<CNTag> cnTags ) {
                        setSubTab();
                }
            } );
        }
        adapter.setFragments( fragments );
        return adapter;
    }

    @Override
    protected List<CNTabLayout.TabItem> customTopTabs() {
        List<CNTabLayout.TabItem> tabItems = new ArrayList<>( );
        // Ids 10 to 40 are the keys that loadTabsCount and onSuccess match on; every count starts
        // at 0.
        tabItems.add( new CNTabLayout.TabItem( 10, "待派送", 0 ) );
        tabItems.add( new CNTabLayout.TabItem( 20, "已代收", 0 ) );
        tabItems.add( new CNTabLayout.TabItem( 30, "异常件", 0 ) );
        tabItems.add( new CNTabLayout.TabItem( 40, "已签收", 0 ) );
        return tabItems;
    }

    @Override
    public void onClick( View view ) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy( );
        OfflineManager.getInstance( ).unRegisterLoadListener( 2, this );
        // The offline listener is released together with the broadcast receiver so neither keeps
        // calling a destroyed fragment.
        unRegisterReceiver();
    }
    public void setNeedRefresh(){
        // This does nothing before the pager adapter has created the pages.
        if ( fragments != null){
            for ( CNListFragment fragment : fragments ) {
                fragment.setNeedRefresh( );
            }
        }
    }

    private CNListFragment getCurListFragment( ) {
        Fragment f = getCurrent( );
        if ( f instanceof CNListFragment ) {
            return ( CNListFragment )f;
        } else {
            return null;
        }
    }
    private void registerReceiver(){
        if ( mDeliverBroadcastReceiver == null ) {
            IntentFilter filter = new IntentFilter();
            // Only this order-update action reaches the receiver; nothing is registered while the
            // fragment has no activity.
            filter.addAction("com.weldaro.rider.cangpei.order.update.action");
            if ( getActivity( ) != null ) {
                mDeliverBroadcastReceiver = new DeliverBroadcastReceiver( getActivity(), this);
                getActivity().registerReceiver(mDeliverBroadcastReceiver, filter);
            }
        }
    }
    private void unRegisterReceiver(){
        // Any exception from unregistering is swallowed, for example when the receiver was never
        // registered with that activity.
        try {
            if ( mDeliverBroadcastReceiver != null ) {
                getAttachActivity( ).unregisterReceiver(mDeliverBroadcastReceiver);
            }
        } catch ( Exception e ) {
        }
    }
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // EventBus registration follows attachment and ends at onDetach, so events arrive only
        // while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderListEvent event){
        // The sticky event is removed once handled, so a later registration does not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        switch (event.type){
            case SWITCH_ORDER_LIST_TAB:
                try{
                    // event.message must be an Integer; a null or another type throws, and the
                    // catch below only prints it.
                    int tabIndex = (int)event.message;
                    // Only indexes 1 to length-1 switch tabs; with four pages 1, 2 and 3 are
                    // accepted and 0 is ignored.
                    if (fragments != null && tabIndex > 0 && tabIndex < fragments.length){
                        setCurrent(tabIndex);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case REFRESH_HOME_TABS:
                setBannerMessage();
                refreshTabsCount();
                // 刷新非waitSend页
                refresh(1);
                // Each call schedules its own 300 ms delayed refresh of that page.
                refresh(2);
                refresh(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshOneForWaitSend( CangPeiOrderItem item ) {
        // A null item is ignored; the single-order fetch on page 0 runs 300 ms later on the
        // calling thread's looper.
        if ( fragments.length != 0 && item != null){
            final CNListFragment targetPage = fragments[ 0 ];
            if ( targetPage != null ) {
                new Handler( ).postDelayed( ( ) -> {
                    targetPage.featchOne( item);
                }, 300 );
            }
        }
    }

    @Override
    public void refresh(int moduleId){
        // Out-of-range module ids are ignored. The delayed refresh uses a Handler bound to the
        // calling thread's Looper, so callers need a looper thread.
        if (fragments != null && moduleId >= 0 && moduleId < fragments.length){
            final CNListFragment targetPage = fragments[moduleId];
            if ( targetPage != null ) {
                new Handler( ).postDelayed( targetPage::refresh, 300 );
            }
        }
    }

    @Override
    public void refreshBannerMessage(String content, String tip) {
        // A hide request clears the banner only if something is currently shown, which avoids
        // redundant view updates.
        if ( content == null && tip == null ) {//hide banner
            if ( bannerContent != null || bannerTip != null ) {
                bannerContent = bannerTip = null;
                setNoticeViewSafe( null );
            }
            return ;
        }
        // Both values given: the update is skipped only when both match the stored pair, ignoring
        // case. Exactly one given: a match on that one alone skips it, so stored ("A","B") with
        // ("a", null) changes nothing.
        if ( content != null && tip != null ) {
            if ( content.equalsIgnoreCase( bannerContent ) && tip.equalsIgnoreCase( bannerTip ) ) {
                return ;
            }
        } else if ( ( content != null && content.equalsIgnoreCase( bannerContent ) )
                || ( tip != null && tip.equalsIgnoreCase( bannerTip ) ) ) {
            // content may be null
            return ;
        }
        // The stored pair is updated before the view is posted, so a repeat call made before the
        // post runs is already skipped.
        bannerContent = content;
        bannerTip = tip;
        NoticeInfo noticeInfo = new NoticeInfo( null, content, "", 0 );
        noticeInfo.setTipDesc( tip );
        noticeInfo.setOnClickListener( v -> {
            if ( mBannerConverter != null ) {
                mBannerConverter.handleBannerClick();
                // The flag makes the next onResume fetch the banner again after the banner's own
                // action has run.
                _needRefreshBanner = true;
            }
        } );
        noticeInfo.setOnTipClickListener( view -> {
            if ( mBannerConverter != null ) {
                mBannerConverter.handleRightClick();
            }
        } );
        List<NoticeInfo> notices = new ArrayList<>( );
        notices.add( noticeInfo );
        setNoticeViewSafe( notices );
    }

    public void setNoticeViewSafe(final List<NoticeInfo> noticeInfos){
        // Posting to the main looper lets banner updates come from any thread; the view change
        // always happens after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                setNoticeView(noticeInfos);
            }
        });
    }

    @Override
    public boolean isCurrentEmpty() {
        // No current list page, or one with no cards, counts as empty.
        return getCurListFragment() == null || CollectionUtils.isEmpty(getCurListFragment().getAllCards());
    }

    @Override
    public void onProcess(int currentCount) {

    }

    @Override
    public void onFail(String errorCode, String errorMsg) {

    }
}
