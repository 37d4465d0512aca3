/*
 * Builds the pickup order pool screen. It has three tabs: 10 for waiting pickups, 20 for picked-up
 * orders and 30 for exceptions, each backed by a child list fragment. Each count load queries the
 * server for per-tab counts. It then copies the returned version switches and unpaid count into
 * shared state, refreshes the bottom tip, and chains an announcement request. The fragment also
 * receives offline-load progress as a listener registered for id 1 from construction until
 * onDestroy. It routes top-menu clicks to pages, and tells a single parent-tab click from a double
 * click using a 300 ms window on the main-thread handler.
 */
package com.weldaro.rider.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.component.ui.CNTabLayout;
import com.milavan.component.ui.MutiTabsFragment;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.operate.DmopConfigurer;
import com.milavan.permission.PermissionChecker;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.permission.PermissionActivity;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.panoramaservice.PanoramaManager;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.taking.AbnormalFragment;
import com.weldaro.rider.activity.fragment.taking.TakedFragment;
import com.weldaro.rider.activity.fragment.taking.WaitTakeFragment;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.utils.SortHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接单池
 */

@InsightNodeDef(desc = "订单列表【揽】", type = 1000, moduleType = "native",
        key = "tab_taking")
public class ShouOrderPoolFragment extends MutiTabsFragment implements View.OnClickListener, IResultAllCallback {

    @Override
    protected void loadTabsCount(List<CNTabLayout.TabItem> topTabs) {
        // The superclass runs first; the early return below only skips this server request when no
        // tab list is given.
        super.loadTabsCount(topTabs);
        if (null == topTabs) {
            return;
        }
        // Defaults to tab 10 when no tab is selected. If several were selected, the last one in
        // the list would win.
        int sfTypeCurrent = 10;
        for (CNTabLayout.TabItem tabItem : topTabs) {
            if (tabItem.isSelected()) {
                sfTypeCurrent = tabItem.getId();
            }
        }

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appVersion", "1");
        params.put("sfType", "" + sfTypeCurrent);
        builder.setApi("mtop.milavan.dwd.undonecount").setDataParam(params)
                .setVersion("1.0");
        final List<CNTabLayout.TabItem> finalTopTabs = topTabs;

        // Read once, before the request, so the callback uses the offline state at request time.
        final boolean enableOffline = OfflineManager.getInstance().canUse(1);

        new CNMtopNetwork().requestData(builder.build(),
                ResponseDo.class,
                new ICNNetWorkResultListener<ResponseDo>() {
                    @Override
                    public void onSuccess(ResponseDo rd) {
                        if (rd != null && rd.data != null) {
                            JSONObject json = rd.data;
                            if (json.containsKey("collectSfTypeCountVOList")) {
                                JSONArray arr = json.getJSONArray("collectSfTypeCountVOList");
                                int count = arr.size();
                                for (int index = 0; index < count; index++) {
                                    JSONObject jo = arr.getJSONObject(index);
                                    // Matches each server entry to the tab with the same sfType.
                                    // Entries with no matching tab are ignored.
                                    for (CNTabLayout.TabItem t : finalTopTabs) {
                                        if (t.getId() == jo.getIntValue("sfType")) {
                                            // For tab 10 with offline enabled, the local offline
                                            // count replaces the server figure. For example,
                                            // offline holding 7 with a server count of 12 shows 7;
                                            // with offline off it shows 12.
                                            t.setNum(10 == t.getId() && enableOffline ? OfflineManager.getInstance().getCount(1) : jo.getIntValue("sfTypeCount"));
                                        }
                                    }
                                }
                                // Redraws only when the count list was present, so a response
                                // without it leaves the tab badges unchanged.
                                refrshTabs();
                            }

                            // 详情版本
                            if (json.containsKey("detailVersion")) {
                                // The server values are stored in static Switcher fields, so every
                                // reader of Switcher sees the newest response.
                                Switcher.detaiVersion = json.getIntValue("detailVersion");
                            }
                            // 列表版本
                            if (json.containsKey("listVersion")) {
                                Switcher.listVersion = json.getIntValue("listVersion");
                            }

                            // 语音版本
                            if (json.containsKey("speechVersion")) {
                                Switcher.speechVersion = json.getIntValue("speechVersion");
                                // Merges into the stored "speech" preference object instead of
                                // replacing it, so its other keys survive. An absent object starts
                                // empty.
                                JSONObject speechJO = CNPrefer.getInstance().getUIPrefer("speech");
                                if (null == speechJO) {
                                    speechJO = new JSONObject();
                                }
                                speechJO.put("speechVersion", Switcher.speechVersion);
                                CNPrefer.getInstance().setUIPrefer("speech", speechJO);
                            }

                            if (json.containsKey("cardVersion")) {
                                Switcher.cardVersion = json.getIntValue("cardVersion");
                            }
                            if (json.containsKey("noPayCount")) {
                                // Stores the count before refreshing, because refreshToPayCount
                                // reads the field and does nothing until the left tab view exists.
                                mToPayCount = json.getIntValue("noPayCount");
                                refreshToPayCount();
                            }
                            // isUpSwitch is static, so the switch values are reported once for all
                            // instances, on the first successful count response.
                            if (!isUpSwitch) {
                                doReportSwitch();
                                isUpSwitch = true;
                            }
                            // A missing key resets the count to 0, which makes checkShowESC clear
                            // the tip.
                            needEnterStationCount = json.containsKey("needEnterStationCount") ? json.getIntValue("needEnterStationCount") : 0;
                            checkShowESC();
                            // The announcement request is chained after every successful count
                            // response, so announcements reload whenever counts reload.
                            loadAnnounce();
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg, String headerMsg) {
                        // A failure only logs a tracking event. Tab numbers and switches keep
                        // their previous values.
                        HunterTrack.getInstance().hitS("taking-load-count-fail", "", null);
                    }
                });
    }

    /**
     * Static, so it is shared across every instance of this fragment class.
     */
    static boolean isUpSwitch = false;

    /**
     * Sends the four current Switcher values as one tracking event to both the UT and SLS plans.
     */
    void doReportSwitch() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("speechVersion", Switcher.speechVersion);
        properties.put("detaiVersion", Switcher.detaiVersion);
        properties.put("listVersion", Switcher.listVersion);
        properties.put("cardVersion", Switcher.cardVersion);
        HunterTrack.getInstance().hit("switch-settings", "", properties,
                FlexPlan.UT, FlexPlan.SLS);
    }

    /**
     * Fetches server announcements and shows them on the notice view, with local notices appended.
     */
    private void loadAnnounce() {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.smsx.announcement.query")
                .setVersion("1.0");
        new CNMtopNetwork().requestData(builder.build(),
                ResponseDo.class,
                new ICNNetWorkResultListener<ResponseDo>() {
                    @Override
                    public void onSuccess(ResponseDo rd) {
                        if (rd != null && rd.getData() != null) {
                            try {
                                JSONObject json = rd.getData();
                                // Both the outer "data" object and its "announcementInfoList" key
                                // must be present; otherwise the notice view is left untouched.
                                if (json.containsKey("data") &&
                                        json.getJSONObject("data").containsKey("announcementInfoList")) {
                                    JSONArray data = json.getJSONObject("data").getJSONArray("announcementInfoList");
                                    List<NoticeInfo> netNotices = data.toJavaList(NoticeInfo.class);
                                    List<NoticeInfo> localNotices = getLocalNotices();
                                    // With server notices, local ones go after them. With none,
                                    // only the local ones are shown, or null when there are none,
                                    // so the view gets null rather than an empty list.
                                    if (null != netNotices && netNotices.size() > 0) {
                                        if (null != localNotices) {
                                            netNotices.addAll(localNotices);
                                        }
                                        setNoticeView(netNotices);
                                    } else {
                                        List<NoticeInfo> notices = null;
                                        if (null != localNotices) {
                                            notices = new ArrayList<NoticeInfo>();
                                            notices.addAll(localNotices);
                                        }
                                        setNoticeView(notices);
                                    }


                                }
                            } catch (Exception e) {
                                // A parse failure is logged at verbose level and leaves the notice
                                // view as it was.
                                Log.v("MutiTabsFragment", Log.getStackTraceString(e));
                            }
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg, String headerMsg) {
                    }
                });
    }

    /**
     * 本地公告
     */
    private List<NoticeInfo> getLocalNotices() {
        // Builds at most one notice. The method returns null instead of an empty list when it has
        // none, which loadAnnounce relies on.
        List<NoticeInfo> localNotices = new ArrayList<>();
        NoticeInfo ni = null;
        long guid_group_manager = CNPrefer.getInstance().getRecord("guid_group_manager");
        // Uses the same getRecord/putRecord pairing as initIntro. The notice appears only while
        // the "guid_group_manager" record is not above zero.
        if (guid_group_manager <= 0) {
            ni = new NoticeInfo(null, "为保障及时揽收，请优先揽收【未超时】订单", null, 1);
            ni.setOnClose(new Action<View>() {
                @Override
                public void onAction(View view) {
                    // Closing the notice writes the record that the check above reads, so later
                    // calls stop producing it.
                    CNPrefer.getInstance().putRecord("guid_group_manager");
                }
            });
        }
        if (null != ni) {
            localNotices.add(ni);
        }
        return localNotices.size() > 0 ? localNotices : null;
    }

    /**
     * 已揽收页签下有未入站件时展示底部提示；站长可点击前往交件。
     */
    private void checkShowESC() {
        CNTabLayout.TabItem currentFragmentTab = getCurrentTab();
        // Only tab 20 with a positive count shows the tip. Any other tab, or a count of 0, hides
        // it with a null text.
        if (null != currentFragmentTab && currentFragmentTab.getId() == 20 && needEnterStationCount > 0) {
            String tip = "你有" + needEnterStationCount;
            // Remembers where the number ends so only the digits get colored. For 15 items, tip is
            // "你有15", stAc is 4, and the span covers indices 2 to 4, which is "15".
            int stAc = tip.length();
            tip = tip + "件未入站";
            boolean isZhanzhang = UserInfoManager.getInstance().isZhanzhang();
            // Only station managers get the extra call-to-action text, and withGoto follows the
            // same flag.
            if (isZhanzhang) {
                tip = tip + "，前往交件";
            }
            SpannableString str = new SpannableString(tip);
            str.setSpan(new ForegroundColorSpan(DisplayUtil.getColor(R.color.dwd_main_color)), 2, stAc, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBottomTip(str, isZhanzhang);
        } else {
            setBottomTip(null, false);
        }
    }

    @Override
    protected void onBottomTipClick() {
        // The role is checked again at click time, not taken from when the tip was built.
        if (UserInfoManager.getInstance().isZhanzhang()) {
            OrderUtil.openURL("scan-entersite");
        } else {
            Toast.makeText(getActivity(), "您还没有站长权限！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the panorama tracker, which was registered for this
        // fragment in onViewCreated.
        PanoramaManager.getInstance().onFragmentHiddenChange(hidden, this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PanoramaManager.getInstance().dottingFragment(this);
        // The order matters only for the intro. The menu it opens needs the view that is passed
        // in, and that view already exists here.
        initCallReminder();

        initPreloadTinyphone();
        initIntro(view);
    }

    private void initIntro(final View view) {
        // Runs once per stored record: the first run writes the flag, so later views skip it.
        if (CNPrefer.getInstance().getRecord("show_taking_menu") > 0) {
            return;
        }
        CNPrefer.getInstance().putRecord("show_taking_menu");
        // new Handler() binds to the calling thread's looper, the main thread in onViewCreated.
        // The one-second delay lets the top bar finish layout before the menu opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Simulates a tap on the "more" button so the menu panel opens as if the user
                // tapped it.
                onClick(view.findViewById(R.id.more));
            }
        }, 1000l);
    }

    private void initPreloadTinyphone() {
        // Reads preload settings from the config center. The JSON is carried in the config's
        // page_url field.
        ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(getContext(),
                "config-center", "order_list_prephone_config");
        if (null != configModel && !TextUtils.isEmpty(configModel.getPage_url())) {
            JSONObject configJO = JSON.parseObject(configModel.getPage_url());
            // Each key is applied only when present, so missing keys keep the static defaults
            // already in OrderUtil. A "pick" value of 1 enables the preload, and any other value
            // disables it.
            if (configJO.containsKey("pick")) {
                OrderUtil.TINYPHONE_PRELOAD_ENABLE = configJO.getIntValue("pick") == 1;
            }
            if (configJO.containsKey("pickh")) {
                OrderUtil.TINYPHONE_PRELOAD_HOUR = configJO.getDoubleValue("pickh");
            }
            if (configJO.containsKey("pickkm")) {
                OrderUtil.TINYPHONE_PRELOAD_DISTANCE = configJO.getDoubleValue("pickkm");
            }
        }
    }

    private void initCallReminder() {
        try {
            Context context = getActivity();
            CNReminder reminder = CNReminder.getInstance(context);
            boolean enable = reminder.isEnable();
            // Needs the reminder feature enabled and Android N (API 24) or newer. Otherwise no
            // prompt is shown.
            boolean showOpen = enable && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
            if (!showOpen) {
                return;
            }

            // Stops when the reminder already has its permission, since there is nothing to ask
            // for.
            boolean result = CNReminder.getInstance(context).isHasPermission(context);
            if (result) {
                return;
            }

            JSONObject prefer = CNPrefer.getInstance().getUIPrefer("call-reminder");
            int remindTimes = 0;
            if (null != prefer && prefer.containsKey("remindTimes")) {
                remindTimes = prefer.getIntValue("remindTimes");
            }

            // Continues only while the prompt has been shown fewer than two times and CALL_PHONE
            // is granted. Otherwise it returns.
            if (remindTimes < 2 && PermissionChecker.hasPermissions(context, Manifest.permission.CALL_PHONE)) {

            } else {
                return;
            }

            // The counter is raised and saved before the dialog shows. At 0 the saved value
            // becomes 1, at 1 it becomes 2, and after that the check above always returns.
            remindTimes++;

            if (null == prefer) {
                prefer = new JSONObject();
            }
            prefer.put("remindTimes", remindTimes);
            CNPrefer.getInstance().setUIPrefer("call-reminder", prefer);

            CNDialog.Builder builder = new CNDialog.Builder(context);
            builder.setTitle("智能来电提醒")
                    .setMessage("是否开启?可以帮助您在客户来电时展示客户信息。")
                    .setNegativeButton("暂不开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the reminder permission screen using the
                            // activity captured above.
                            Intent intent = new Intent(context, PermissionActivity.class);
                            context.startActivity(intent);
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            // Any exception, including one from a null activity, is logged so view creation goes
            // on.
            Log.e("MutiTabsFragment", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void customTabLayoutFront(CNTabLayout tabLayout) {
        if (null == tabLayout) {
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setHintVisibility(false);

        // The right-side menu holds search, more, map and the offline progress widgets. This
        // fragment is the click handler for all of them.
        View topRightView = LayoutInflater.from(getContext()).inflate(R.layout.top_right_menus, null);
        topRightView.findViewById(R.id.search).setOnClickListener(this);
        topRightView.findViewById(R.id.more).setOnClickListener(this);
        topRightView.findViewById(R.id.map).setOnClickListener(this);

        // Keeps the progress views so the offline callbacks onProcess, onSuccess and onFail can
        // update them later.
        progressBar = topRightView.findViewById(R.id.progressBar);
        progressCount = (TextView) topRightView.findViewById(R.id.progresscCount);
        tabLayout.setRightView(topRightView);

        mFrontTabLeftView = LayoutInflater.from(getContext()).inflate(R.layout.layout_front_tab_left_view, null);
        // Tapping the left unpaid view broadcasts type 2 through the assist helper and logs a
        // tracking event.
        mFrontTabLeftView.setOnClickListener(view -> {
            AssistFragmentHelper.sendBroadCast("", 2);
            HunterTrack.getInstance().hit("no_pay_button_click", null, null);
        });

        // Applies any unpaid count that arrived before this view existed.
        refreshToPayCount();
        tabLayout.setLeftView(mFrontTabLeftView);
    }

    private void refreshToPayCount() {
        if (mFrontTabLeftView == null) {
            return;
        }
        ViewGroup layoutCount = mFrontTabLeftView.findViewById(R.id.layout_text_count);
        TextView textCount = mFrontTabLeftView.findViewById(R.id.text_count);
        if (mToPayCount > 0) {
            // Caps the badge text. For example, 1200 shows "999+", 45 shows "45", and 0 or less
            // hides the badge.
            String text = mToPayCount > 999 ? "999+" : String.valueOf(mToPayCount);
            layoutCount.setVisibility(View.VISIBLE);
            textCount.setText(text);
        } else {
            layoutCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected CNViewPagerAdapter getViewPagerAdapter(FragmentManager childFragmentManager) {
        CNViewPagerAdapter adapter = new CNViewPagerAdapter(childFragmentManager);
        // The array order matches the tab order 10, 20, 30. onSuccess relies on index 0 being the
        // tab-10 list.
        fragments = new CNListFragment[]{new WaitTakeFragment(), new TakedFragment(), new AbnormalFragment()};
        for (CNListFragment fragment : fragments) {
            // Each child reports completed refreshes and possible count changes back, and both
            // trigger refreshTabsCount so the tab badges stay current.
            fragment.setLisfCycle(new CNListFragment.ILife() {
                @Override
                public void onRefreshCompleted(CNListFragment fragment) {
                    refreshTabsCount();
                }

                @Override
                public void onCountMayChanged(CNListFragment fragment) {
                    refreshTabsCount();
                }
            });
            // Children share this fragment's slide menu layout.
            fragment.setMenuLayout(this.getMenuLayout());
        }
        adapter.setFragments(fragments);
        return adapter;
    }

    @Override
    protected List<CNTabLayout.TabItem> customTopTabs() {
        List<CNTabLayout.TabItem> tabs = new ArrayList<CNTabLayout.TabItem>();
        // Tab ids double as the sfType values sent to and matched against the count API. All tabs
        // start at 0.
        tabs.add(new CNTabLayout.TabItem(10, "待揽收", 0));
        tabs.add(new CNTabLayout.TabItem(20, "已揽收", 0));
        tabs.add(new CNTabLayout.TabItem(30, "异常件", 0));
        return tabs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Search and "more" return early, so they skip the menu hiding at the end. Every other
            // case falls through to it.
            case R.id.search:
                OrderUtil.openURL("search_page");
                // Marks the current list for refresh, since search can change orders while the
                // user is away.
                setNeedRefresh();
                return;
            case R.id.history_btn:
                OrderUtil.openURL("taking_history");
                break;
            case R.id.offline:
                OfflineManager.getInstance().startTaking(true);
                break;
            case R.id.map:
                Intent mapIntent = new Intent(this.getActivity(), OrderMapActivity.class);
                startActivity(mapIntent);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.more:
                // The menu is rebuilt on each open, so visibility and labels reflect the current
                // config and role.
                View menuView = LayoutInflater.from(this.getContext()).inflate(R.layout.taking_menu, null);
                TextView faceToTake = (TextView) menuView.findViewById(R.id.face_to_take);
                boolean faceOpen = DmopConfigurer.isValueTrue(getContext(), "DWD_PLACE_ORDERS", "isOpen");
                faceToTake.setVisibility(faceOpen ? View.VISIBLE : View.GONE);
                TextView authPasswordScan = (TextView) menuView.findViewById(R.id.text_password_or_scan);
                ImageView authPasswordScanImg = (ImageView) menuView.findViewById(R.id.img_password_or_scan);

                // Station managers get the authorization password entry; others get scan. The
                // click case below uses the same role check.
                authPasswordScan.setText(UserInfoManager.getInstance().isZhanzhang() ? "授权密码" : "扫一扫");
                authPasswordScanImg.setBackgroundResource(UserInfoManager.getInstance().isZhanzhang() ? R.drawable.auth_password : R.drawable.scan_code);

                CNSlideLayout parentSlideLayout = getMenuLayout();
                // Without a slide layout the menu is never shown and no listeners are attached.
                if (null != parentSlideLayout) {
                    menuView.findViewById(R.id.batch_print_btn).setOnClickListener(this);
                    menuView.findViewById(R.id.history_btn).setOnClickListener(this);
                    menuView.findViewById(R.id.prefer_btn).setOnClickListener(this);
                    menuView.findViewById(R.id.stamp).setOnClickListener(this);
                    menuView.findViewById(R.id.group_manager).setOnClickListener(this);
                    menuView.findViewById(R.id.lsrz).setOnClickListener(this);
                    menuView.findViewById(R.id.zrpzys).setOnClickListener(this);
                    faceToTake.setOnClickListener(this);
                    authPasswordScan.setOnClickListener(this);
                    menuView.findViewById(R.id.group_manager)
                            .setVisibility(GroupManager.getInstance()
                                    .isEnable() ? View.VISIBLE : View.GONE);

                    menuView.findViewById(R.id.offline).setOnClickListener(this);
                    // The offline entry is always visible, unlike group manager, which follows
                    // GroupManager.isEnable.
                    menuView.findViewById(R.id.offline).setVisibility(View.VISIBLE);
                    parentSlideLayout.showViewPanel(menuView, view, 0);
                }
                return;
            case R.id.batch_print_btn:
                OrderUtil.openURL("ns_batch_print_page");
                break;
            case R.id.prefer_btn:
                OrderUtil.openURL("my-prefer");
                break;
            case R.id.stamp:
                OrderUtil.openURL("ns_collect-small-stamps");
                break;
            case R.id.group_manager: {
                SortHelper.toGroupManager(null, false);
                setNeedRefresh();
                break;
            }
            case R.id.lsrz:
                // The base URL follows the runtime environment: prepare uses the pre host, and
                // anything else uses production.
                String h5BaseUrl = MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE ? "https://page-pre.milavan.com/" : "https://page.milavan.com/";
                HxRouterSdk.getInstance().openPage(h5BaseUrl +
                        "milavan-wireless-guopei-app/rider-app-recruit/web/index.html/#/service-search?isWindvane=true", null);
                break;
            case R.id.face_to_take:
                OrderUtil.openURL("place-order");
                break;
            case R.id.zrpzys:
                OrderUtil.openURL("batch-scan-inspect");
                break;
            case R.id.text_password_or_scan:
                OrderUtil.openURL(UserInfoManager.getInstance().isZhanzhang() ? "pda-delivery-password" : "authorization-scan");
                break;
            default:
                break;
        }
        // Closes the slide menu after any menu action that did not return early, including unknown
        // ids.
        CNSlideLayout parentSlideLayout = getMenuLayout();
        if (null != parentSlideLayout) {
            parentSlideLayout.doHide();
        }
    }

    private void setNeedRefresh() {
        // Does nothing when the current page is not a list fragment.
        CNListFragment curfl = getCurListFragment();
        if (null != curfl) {
            curfl.setNeedRefresh();
        }
    }

    View progressBar = null;

    TextView progressCount = null;

    /**
     * Filled from the count response and read by checkShowESC.
     */
    int needEnterStationCount = 0;
    int waitConfirmCount = 0;

    @Override
    public void onSuccess(Collection<ICard> datas, boolean end) {
        // Offline load finished. The progress text turns to "完成" in the main color and the bar
        // hides after one second on the main-thread handler.
        if (null != progressBar) {
            if (null != progressCount) {
                progressCount.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
                progressCount.setText("完成");
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // When offline is usable, tab 10's badge is refreshed from the offline store. If that tab
        // is showing, the first child list reloads so the new offline data appears.
        final boolean enableOffline = OfflineManager.getInstance().canUse(1);
        if (enableOffline) {
            List<CNTabLayout.TabItem> tabItems = getTopTabs();
            if (null != tabItems) {
                for (CNTabLayout.TabItem t : tabItems) {
                    if (t.getId() == 10) {
                        t.setNum(OfflineManager.getInstance().getCount(1));
                        refrshTabs();
                        if (t.isSelected() && null != fragments) {
                            fragments[0].refresh();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        // On failure the bar hides at once, with no completion text.
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onProcess(int process) {
        // Each progress step shows the bar with the raw number in the unselected color. The
        // success handler later switches it to the main color.
        if (null != progressBar && null != progressCount) {
            progressCount.setTextColor(DisplayUtil.getColor(R.color.un_select));
            progressCount.setText("" + process);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    CNListFragment[] fragments = null;
    /**
     * Bound to the main looper, so delayed runnables touch views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // double click
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;
    private Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            onParentTabSingleClick();
        }
    };
    /**
     * Starts at 0, so the first click always falls outside the window and is treated as a
     * potential single click.
     */
    private long lastClickTime = 0;
    private View mFrontTabLeftView;
    private int mToPayCount;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the constructor. Removing the pending single-click
        // runnable stops it from firing after destroy.
        OfflineManager.getInstance().unRegisterLoadListener(1, this);
        handler.removeCallbacks(singleClickRunnable);
    }

    /**
     * A click schedules the single-click action 300 ms later. A second click inside that window
     * cancels it and runs the double-click action instead. For example, clicks at 1000 and 1200 ms
     * give a double click, while 1000 and 1400 ms give two single clicks.
     */
    public void onParentTabClick() {
        long clickTime = System.currentTimeMillis();
        long delt = clickTime - lastClickTime;
        lastClickTime = clickTime;
        if (delt <= DOUBLE_CLICK_TIME_DELTA) {
            handler.removeCallbacks(singleClickRunnable);
            onParentTabDoubleClick();
        } else {
            handler.postDelayed(singleClickRunnable, DOUBLE_CLICK_TIME_DELTA);
        }
    }

    public ShouOrderPoolFragment() {
        super();
        // Registration happens at construction, not on view creation, so offline callbacks can
        // arrive before the views exist. This is why the progress handlers null-check their views.
        OfflineManager.getInstance().registerLoadListener(1, this);
        ListUtil.recoverSortTypeCache();
        HunterTrack.getInstance().hitStart("taking-list-init", null);
    }

    private CNListFragment getCurListFragment() {
        // Returns null when no page is current or the current page is not a CNListFragment.
        // Callers treat null as nothing to do.
        Fragment curf = getCurrent();
        if (null != curf && curf instanceof CNListFragment) {
            return ((CNListFragment) curf);
        }
        return null;
    }

    private void onParentTabSingleClick() {
        CNListFragment fl = getCurListFragment();
        if (null == fl) {
            return;
        }
        fl.onParentTabSingleClick();
    }

    private void onParentTabDoubleClick() {
        CNListFragment fl = getCurListFragment();
        if (null == fl) {
            return;
        }
        fl.onParentTabDoubleClick();
    }

    /**
     * Holds the last reported banner height so later bottom tips can reuse it.
     */
    private int mBottomMargin = 0;

    @Override
    protected void setBottomTip(CharSequence tipText, boolean withGoto) {
        super.setBottomTip(tipText, withGoto);
        // Reapplies the stored banner height each time a tip is set, so the tip from checkShowESC
        // keeps clear of the banner.
        setBottomTipMargin(mBottomMargin);
    }

    private AssistFragmentHelper mAssistFragmentHelper;

    public void setAssistFragmentHelper(AssistFragmentHelper assistFragmentHelper) {
        // A null helper is ignored and the previous one is kept.
        if (assistFragmentHelper != null) {
            mAssistFragmentHelper = assistFragmentHelper;
            mAssistFragmentHelper.setBannerStateCallback((isShowing, bannerHeight) -> {
                // Stores the reported height whether or not the banner is showing, then applies it
                // to any current tip at once.
                mBottomMargin = bannerHeight;
                setBottomTipMargin(bannerHeight);
            });
        }
    }

    private void setBottomTipMargin(int bottomMargin) {
        // bottomTip comes from the superclass and may not exist yet. In that case only the stored
        // margin is kept, for setBottomTip to apply later.
        if (null != bottomTip) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomTip.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            bottomTip.setLayoutParams(layoutParams);
        }
    }

}
