/*
 * Shows the rider's level screen: a dial of all levels, a pager with one page per level, a tip for
 * the selected level, an assessment-cycle text and an optional newcomer banner. setupViews
 * configures the title bar and pager, builds the RpcExcutor and starts a fetch of the rider level
 * for the current city and rider. A non-null result is stored in result and drives updateBanner
 * and populateLevels. Turning the dial moves the pager and refreshes the tip, and a
 * REFRESH_PRIVILEGE event from EventBus fetches again. The view fields are assigned by the
 * generated subclass, and setupViews needs them set before it runs.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.adapter.ViewPagerAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.LevelItem;
import com.weldaro.rider.model.PrivilegeResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.CustomViewPager;
import com.weldaro.rider.widget.DegreePager;
import com.weldaro.rider.widget.DegreeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class PrivilegeActivity extends BaseActivity
{

    TextView assessmentDateView;
    TextView bannerMessageView;
    LinearLayout messageLayout;
    TextView levelTipView;
    ScrollView scrollView;
    TitleBar titleBar;
    RelativeLayout topLayout;
    CustomViewPager viewPager;
    private RpcExcutor<PrivilegeResult> rpcExcutor;
    /**
     * Last non-null fetch result. populateLevels, updateLevelTip and the dial listener all read
     * it.
     */
    PrivilegeResult result;
    /**
     * The current dial, created anew on each populateLevels call. It is kept so the old one can be
     * removed and released.
     */
    DegreeView degreeView;

    public PrivilegeActivity()
    {
    }

    private void initRpcExecutor()
    {
        // Each start() runs excute to build the request and passes the response through
        // onRpcFinish to handleResult.
        rpcExcutor = new RpcExcutor(this, titleBar) {

            @Override
            public void onRpcFinish(Object obj, Object aobj[])
            {
                handleResult((PrivilegeResult)obj, aobj);
            }

            @Override
            public Call<PrivilegeResult> excute(Object... aobj)
            {
                return rpcApi.getRiderLevel(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(PrivilegeResult privilegeresult, Object... aobj)
            {
                // A null response leaves the previous result and views untouched.
                if(privilegeresult == null)
                {
                    return;
                } else
                {
                    PrivilegeActivity.this.result = privilegeresult;
                    // The banner is updated first because populateLevels can return early on short
                    // or inconsistent level lists, and the banner should still change.
                    PrivilegeActivity.this.updateBanner();
                    PrivilegeActivity.this.populateLevels();
                    return;
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params)
            {
                // A failure only shows a toast, and the current content stays on screen.
                PrivilegeActivity.this.toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        // Shows a progress dialog during each fetch but no network error view.
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.setShowProgressDialog(true);
    }

    private void openLevelWiki()
    {
        MobclickAgent.onEvent(this, "my_privilege_corner_grade_illustration");
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        // The wiki address is read from UrlShared under this key and handed to the web view
        // screen.
        String s = UrlShared.getString(this, "riderLevelWikiUrl");
        intent.putExtra("WEBVIEW_URL", s);
        startActivity(intent);
    }

    private void updateBanner()
    {
        // The banner shows only for a newcomer (isNewComer == 1) with a non-empty message. Every
        // other case hides the layout.
        if(result.isNewComer == 1)
        {
            if(TextUtils.isEmpty(result.bannerMessage))
            {
                messageLayout.setVisibility(View.GONE);
            } else
            {
                messageLayout.setVisibility(View.VISIBLE);
                bannerMessageView.setText(result.bannerMessage);
            }
        } else
        {
            messageLayout.setVisibility(View.GONE);
        }
    }

    // Resets the configuration so system font scaling does not affect this screen
    @Override
    public Resources getResources()
    {
        // The default configuration is applied on every call, before the Resources object is
        // returned.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    void populateLevels()
    {
        // Drawing the dial needs at least two levels.
        if(result == null || result.levelList == null || result.levelList.size() < 2)
            return;
        int i = result.levelList.size();
        ArrayList<String> arraylist = new ArrayList<>();
        // Also stops when riderLevel exceeds the number of levels. For example, three levels with
        // riderLevel 4 leave the screen unchanged.
        if(i < result.riderLevel)
            return;
        int j = 0;
        // Collects one label per level and sets j to the position whose level equals riderLevel.
        // For example, levels 1, 2, 3 with riderLevel 2 give labels 1, 2, 3 and j = 1. If no level
        // matches, j stays 0.
        for(int k = 0; k < i; k++)
        {
            if(result.riderLevel == result.levelList.get(k).level)
                j = k;
            arraylist.add(String.valueOf(result.levelList.get(k).level));
        }

        assessmentDateView.setText(result.examCycle);
        if(degreeView != null)
        {
            // Removes and releases the previous dial so repeated fetches do not stack dials in
            // topLayout.
            topLayout.removeView(degreeView);
            degreeView.onDestory();
        }
        // The dial is full screen width by 164 dp and starts at position j, using the rider's
        // current and level values.
        degreeView = new DegreeView(this, DwdRiderApplication.screenWidth, DisplayUtil.dpToPx(this, 164F), j, result.curValue, result.levelValue, arraylist, 0);
        degreeView.setDegreeChanageListener(new DwdDegreeChanageListener());
        topLayout.addView(degreeView);
        List<View> arraylist1 = new ArrayList<>();
        for(int l = 0; l < i; l++)
            arraylist1.add((new DegreePager(this, l, i, result, result.riderLevel, result.isNewComer)).getView());

        viewPager.setAdapter(new ViewPagerAdapter(arraylist1));
        // Keeping count - 1 pages off screen keeps every page alive, so no page is rebuilt while
        // paging.
        viewPager.setOffscreenPageLimit(i - 1);
        viewPager.setCurrentItem(j);
        // The first tip shown is for the rider's own level.
        updateLevelTip(result.riderLevel);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The registration lasts for the activity's lifetime and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the dial when the screen is destroyed.
        if(degreeView != null)
            degreeView.onDestory();
    }

    @Subscribe
    public void onMessageEvent(PersonalEvent event)
    {
        switch(event.type)
        {
        // A refresh repeats the same fetch, which rebuilds the banner, dial and pages through
        // handleResult.
        case REFRESH_PRIVILEGE:
            rpcExcutor.start();
            break;
        default:
            break;
        }
    }

    void setupViews()
    {
        initRpcExecutor();
        titleBar.setTitleText(getString(R.string.dwd_personal_privilege));
        titleBar.setGenericButtonText(getString(R.string.dwd_degree_statements));
        titleBar.setGenericButtonVisiable(true);
        // The right-hand title button is restyled as small grey text without a background.
        titleBar.setGenericButtonTextColor(Color.parseColor("#666666"));
        titleBar.setGenericButtonBackground(0);
        titleBar.getGenericButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        titleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                openLevelWiki();
            }
        });
        viewPager.init();
        viewPager.setNoScroll(false);
        // The first fetch; its result fills the screen.
        rpcExcutor.start();
    }

    /**
     * Takes a level value, not a position, and compares it with riderLevel. Equal gives
     * dwd_level_tip_top when the level is the last entry's level, and otherwise dwd_level_tip_up
     * with the level number. Lower gives dwd_level_tip_has and higher gives dwd_level_tip_up_more.
     * For example, with levels 1, 2, 3 and riderLevel 3, level 3 gets the top tip and level 2 the
     * "has" tip.
     */
    private void updateLevelTip(int i)
    {
        if(i == result.riderLevel)
        {
            int j = result.levelList.size();
            if(j > 0 && result.riderLevel == result.levelList.get(j - 1).level)
                levelTipView.setText(getString(R.string.dwd_level_tip_top));
            else
                levelTipView.setText(getString(R.string.dwd_level_tip_up, new Object[] {
                    String.valueOf(result.riderLevel)
                }));
        } else
        if(i < result.riderLevel)
            levelTipView.setText(getString(R.string.dwd_level_tip_has));
        else
        if(i > result.riderLevel)
            levelTipView.setText(getString(R.string.dwd_level_tip_up_more));
    }

    /**
     * Keeps the pager and the tip in step with the dial's selected position.
     */
    class DwdDegreeChanageListener
        implements DegreeView.DegreeChanageListener
    {

        @Override
        public void onChanage(int index)
        {
            if(result == null || result.levelList == null || result.levelList.size() < 1)
            {
                return;
            } else
            {
                // index is a position in levelList, while updateLevelTip expects a level value, so
                // the entry's level is passed.
                LevelItem levelItem = result.levelList.get(index);
                // Jumps without animation so the pager lands on the same level as the dial.
                viewPager.setCurrentItem(index, false);
                updateLevelTip(levelItem.level);
                MobclickAgent.onEvent(PrivilegeActivity.this, "my_privilege_switch_grade");
                return;
            }
        }

    }

}
