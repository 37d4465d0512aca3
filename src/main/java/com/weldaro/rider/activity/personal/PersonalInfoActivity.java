/*
 * Shows a rider's profile dashboard with income, monthly order count, order ceiling, level
 * progress, verification state and links to other screens, and sends taps on its rows to those
 * screens. A RiderInfo from the launching intent is read in onCreate. setupViews renders it, then
 * starts a network fetch, which runs again on restart, after REQUEST_EDIT_INFO returns and on a
 * REFRESH_RIDER_INFO event. Each response replaces riderInfo and redraws the screen through
 * refreshRiderInfo, which calls updateVerifyStatus, updateIncomeAndOrderCount and
 * updateLevelViews. The order-limit dialog and onActivityResult set infoModified, and finish then
 * posts refresh events on EventBus.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.HorizontalProgressView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.AccountCenterActivity_;
import com.weldaro.rider.activity.auth.common.AuthFailInfoActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.HistoryOrderListActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.LimitNumberDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.SpannableUtil;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * The view fields are not assigned anywhere in this class, so they must already be bound before
 * setupViews or any refresh runs; every refresh method writes to them without null checks.
 */
public class PersonalInfoActivity extends BaseActivity {

    View titleBarBackground;
    ObservableScrollView scrollView;
    TextView incomeText;
    TextView orderCountText;
    TextView orderCeilingText;
    ImageView levelIcon;
    TextView levelText;
    TextView privilegeCountText;
    TextView newComerBadge;
    TextView activePointsText;
    TextView servicePointsText;
    HorizontalProgressView activeProgress;
    HorizontalProgressView serviceProgress;
    TextView nameText;
    TextView verifyActionText;
    RelativeLayout headerLayout;
    LinearLayout contentLayout;
    TextView healthCardText;
    TextView onlineDurationText;
    RelativeLayout onlineDurationLayout;
    View verifiedSection;
    View verifiedSectionTwo;
    View verifiedSectionThree;
    View equipmentLayout;
    TextView equipmentText;

    TextView superRiderStatusText ;
    TextView superRiderVerifyView ;

    View safeguardLayout;

    View levelBanner;

    View orangeCampLayout;


    /**
     * Text shown in verifyActionText when authenticationStatus is 0; the other statuses use string
     * resources instead.
     */
    String notVerifiedHint;

    /**
     * onActivityResult compares against this code only.
     */
    private static final int REQUEST_EDIT_INFO = 10086;

    /**
     * Created in initRpcExecutors, so it stays null until setupViews runs; onRestart checks for
     * that, while onActivityResult and onMessageEvent do not.
     */
    private RpcExcutor<RiderInfo> riderInfoRpc;
    /**
     * Starts as the intent extra and is replaced by every fetch result, including a null one.
     * Click handlers null-check it before reading it.
     */
    private RiderInfo riderInfo;
    private RpcExcutor<LimitNumberInfo> limitNumberRpc;
    /**
     * Set when the order ceiling changes in the dialog or when REQUEST_EDIT_INFO returns; finish
     * reads it to decide whether to notify other screens.
     */
    private boolean infoModified = false;

    TextView chestView ;

    /**
     * Wires the title-bar fade, creates both executors, converts the text sizes and the fade
     * distance to pixels, and then draws whatever riderInfo already holds before starting a fresh
     * fetch. The sizes must be set before refreshRiderInfo, because updateIncomeAndOrderCount
     * reads them.
     */
    void setupViews() {
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, boolean firstScroll, int x, int y, int oldx, int oldy) {
                CNLog.d("scrollView.x:" + x + " y:" + y + " oldx:" + oldx + "  oldy:" + oldy);
                // Fade ratio is scroll offset over scrollThreshold, which is assigned later in
                // this method. At density 2 the threshold is 110px, so y=55 gives alpha 0.5 and
                // y=220 gives 2.0. Values outside the range are clamped below.
                double alphaFloat = y * 1.0 / scrollThreshold;
                float alpha = (float) alphaFloat;
                // Clamping keeps overscroll (negative y) at fully transparent and anything past
                // the threshold at fully opaque.
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 1) {
                    alpha = 1;
                }
                titleBarBackground.setAlpha(alpha);
            }

            @Override
            public void onScrollStateChanged(ObservableScrollView view, int state) {
            }
        });

        // Must come before riderInfoRpc.start below, since the executor is created here.
        initRpcExecutors();
        smallSize = DisplayUtil.dip2px(this, 12f);
        mediumSize = DisplayUtil.dip2px(this, 25f);

        scrollThreshold = DisplayUtil.dip2px(this, 55f);
        // Renders the intent-supplied info at once so the screen is not blank while the network
        // call runs. It returns early when no extra was given.
        refreshRiderInfo();
        riderInfoRpc.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart can only fetch once setupViews has built the executor.
        if (riderInfoRpc != null) {
            riderInfoRpc.start();
        }
    }

    /**
     * Placeholder pixel sizes, overwritten in setupViews with 12dp and 25dp converted to pixels.
     */
    int smallSize = 20;
    int mediumSize = 50;
    int scrollThreshold;

    /**
     * Redraws the level banner, the points text and the progress bars from riderInfo. It does
     * nothing unless both riderInfo and its levelInfo are present.
     */
    private void updateLevelViews() {
        if (riderInfo != null && riderInfo.levelInfo != null) {
            // Only riderType 0 with authenticationStatus 10 shows the banner. That path makes the
            // header 215dp tall and gives the content a 10dp top margin. Every other case hides
            // the banner, shrinks the header to 165dp and pulls the content up by 35dp so it
            // overlaps the header.
            if(riderInfo.riderType == 0 && riderInfo.authenticationStatus == 10){
                levelBanner.setVisibility(View.VISIBLE);
                // The cast assumes headerLayout and contentLayout sit inside LinearLayout parents;
                // any other parent type would throw ClassCastException here.
                LinearLayout.LayoutParams params_one = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                params_one.height = DisplayUtil.dip2px(this, 215f);
                headerLayout.setLayoutParams(params_one);

                LinearLayout.LayoutParams params_two = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                params_two.topMargin = DisplayUtil.dip2px(this,10f);
                contentLayout.setLayoutParams(params_two);
            }else{
                levelBanner.setVisibility(View.GONE);
                LinearLayout.LayoutParams params_one = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                params_one.height = DisplayUtil.dip2px(this, 165f);
                headerLayout.setLayoutParams(params_one);

                LinearLayout.LayoutParams params_two = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                params_two.topMargin = DisplayUtil.dip2px(this,-35f);
                contentLayout.setLayoutParams(params_two);
            }
            levelText.setText(riderInfo.riderLevelText);
            privilegeCountText.setText(getString(R.string.privilege_number,
                    String.valueOf(riderInfo.totalPrivilegeNumber)));
            activePointsText.setText(Html.fromHtml(getString(R.string.dwd_number_progress,
                    String.valueOf(riderInfo.currentActivePoints), String.valueOf(riderInfo.totalActivePoints))));
            servicePointsText.setText(Html.fromHtml(getString(R.string.dwd_number_progress,
                    String.valueOf(riderInfo.currentServicePoints),
                    String.valueOf(riderInfo.totalServicePoints))));

            // The point totals arrive as strings and must parse as numbers. For example, "30" and
            // "120" set a bar a quarter full, while a null or non-numeric value throws from
            // parseDouble.
            activeProgress.setMaxProgress(Double.parseDouble(riderInfo.totalActivePoints));
            activeProgress.setCurrentProgress(Double.parseDouble(riderInfo.currentActivePoints));
            serviceProgress.setMaxProgress(Double.parseDouble(riderInfo.totalServicePoints));
            serviceProgress.setCurrentProgress(Double.parseDouble(riderInfo.currentServicePoints));

            // Levels 1 to 5 each pick a level icon, a shared bar colour and a chest drawable. Any
            // other level leaves whatever icon, colours and chest image were set before.
            switch (riderInfo.riderLevel) {
                case 1:
                    levelIcon.setImageResource(R.drawable.dwd_small_bronze_icon);
                    activeProgress.setProgressColor(Color.parseColor("#6A9993"));
                    serviceProgress.setProgressColor(Color.parseColor("#6A9993"));
                    setRightDrawable(R.drawable.dwd_chest_icon_one, chestView);
                    break;
                case 2:
                    levelIcon.setImageResource(R.drawable.dwd_small_silver_icon);
                    activeProgress.setProgressColor(Color.parseColor("#A4BDD1"));
                    serviceProgress.setProgressColor(Color.parseColor("#A4BDD1"));
                    setRightDrawable(R.drawable.dwd_chest_icon_two, chestView);
                    break;
                case 3:
                    levelIcon.setImageResource(R.drawable.dwd_small_gold_icon);
                    activeProgress.setProgressColor(Color.parseColor("#F2C166"));
                    serviceProgress.setProgressColor(Color.parseColor("#F2C166"));
                    setRightDrawable(R.drawable.dwd_chest_icon_three, chestView);
                    break;
                case 4:
                    levelIcon.setImageResource(R.drawable.dwd_small_masonry_icon);
                    activeProgress.setProgressColor(Color.parseColor("#8176C5"));
                    serviceProgress.setProgressColor(Color.parseColor("#8176C5"));
                    setRightDrawable(R.drawable.dwd_chest_icon_four, chestView);
                    break;
                case 5:
                    levelIcon.setImageResource(R.drawable.dwd_small_starly_icon);
                    activeProgress.setProgressColor(Color.parseColor("#E1932D"));
                    serviceProgress.setProgressColor(Color.parseColor("#E1932D"));
                    setRightDrawable(R.drawable.dwd_chest_icon_five, chestView);
                    break;
            }
        }
    }

    /**
     * Pushes every field of riderInfo into the views. It runs from setupViews and after each
     * successful fetch, and returns quietly when riderInfo is null, so a failed or empty fetch
     * leaves the last drawn values on screen.
     */
    private void refreshRiderInfo() {
        if (riderInfo == null) {
            return;
        }
        updateVerifyStatus(riderInfo);
        updateIncomeAndOrderCount(riderInfo.todayIncome, riderInfo.finishedOrderNumber);
        // The ceiling number is shown with a fixed suffix; the limit dialog callback writes the
        // same format, so the two stay alike.
        orderCeilingText.setText(riderInfo.orderCelling + "单");


        // The three verified-only sections are shown only for status 10 and hidden for every other
        // status.
        if (riderInfo.authenticationStatus == 10) {
            verifiedSection.setVisibility(View.VISIBLE);
            verifiedSectionTwo.setVisibility(View.VISIBLE);
            verifiedSectionThree.setVisibility(View.VISIBLE);
        } else {
            verifiedSection.setVisibility(View.GONE);
            verifiedSectionTwo.setVisibility(View.GONE);
            verifiedSectionThree.setVisibility(View.GONE);
        }

        // With no gradeChestInfo the chest view keeps its previous visibility instead of being
        // hidden.
        if (riderInfo.gradeChestInfo != null){
            chestView.setVisibility(riderInfo.gradeChestInfo.showChest == 1 ? View.VISIBLE : View.GONE);
        }

        if (riderInfo.isNewComer == 1) {
            newComerBadge.setVisibility(View.VISIBLE);
        } else {
            newComerBadge.setVisibility(View.GONE);
        }

        // Digits in the duration are highlighted at 14dp. An empty duration hides the layout, and
        // a non-empty one shows it.
        if (!TextUtils.isEmpty(riderInfo.onlineDuration)) {
            CharSequence highlightedText = KeywordUtil.highlightByRegex(riderInfo.onlineDuration,
                    "[0-9]", DisplayUtil.dip2px(this, 14f));
            onlineDurationText.setText(highlightedText);
            onlineDurationLayout.setVisibility(View.VISIBLE);
        } else {
            onlineDurationLayout.setVisibility(View.GONE);
        }

        // Empty health-card text clears the view rather than passing an empty string through
        // Html.fromHtml.
        healthCardText.setText(TextUtils.isEmpty(riderInfo.healthCardText) ? "" : Html.fromHtml(riderInfo.healthCardText));
        // The equipment row needs both status 10 and a non-empty description. The text below is
        // set either way, so it is already filled if the row later becomes visible.
        if (riderInfo.authenticationStatus == 10 && !TextUtils.isEmpty(riderInfo.equipmentDesc)) {
            equipmentLayout.setVisibility(View.VISIBLE);
        } else {
            equipmentLayout.setVisibility(View.GONE);
        }

        equipmentText.setText(TextUtils.isEmpty(riderInfo.equipmentDesc) ? "" : Html.fromHtml(riderInfo.equipmentDesc));

        // Level views are redrawn on every refresh so the banner layout follows changes in
        // riderType or authenticationStatus.
        updateLevelViews();

        if(riderInfo.superRiderVerifyStatus == 3){
            superRiderVerifyView.setVisibility(View.VISIBLE);
        }else{
            superRiderVerifyView.setVisibility(View.GONE);
        }

        // Statuses 0 to 3 each set the status text and its colour, and status 2 is the only one
        // drawn in the alternate colour. Any other value leaves the previous text and colour in
        // place.
        if(riderInfo.superRiderVerifyStatus == 0){
            superRiderStatusText.setTextColor(Color.parseColor("#909090"));
            superRiderStatusText.setText(getString(R.string.dwd_go_confirm));
        }else if(riderInfo.superRiderVerifyStatus == 1){
            superRiderStatusText.setTextColor(Color.parseColor("#909090"));
            superRiderStatusText.setText(getString(R.string.dwd_trade_list_checking));
        }else if(riderInfo.superRiderVerifyStatus == 2){
            superRiderStatusText.setTextColor(Color.parseColor("#FF4D44"));
            superRiderStatusText.setText(getString(R.string.dwd_verfify_fail));
        }else if(riderInfo.superRiderVerifyStatus == 3){
            superRiderStatusText.setTextColor(Color.parseColor("#909090"));
            superRiderStatusText.setText(getString(R.string.dwd_already_verify));
        }

        if(riderInfo.mySafeguardIsOpen == 1){
            safeguardLayout.setVisibility(View.VISIBLE);
        }else{
            safeguardLayout.setVisibility(View.GONE);
        }

        if(riderInfo.newOrangeCampIsOpen == 1){
            orangeCampLayout.setVisibility(View.VISIBLE);
        }else{
            orangeCampLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the name line and the action hint from authenticationStatus. Statuses 0 and 9 get a
     * right arrow, 5 clears all compound drawables, and 10 shows the rider's name and hides the
     * hint. Any other status changes nothing. The parameter is the same object as the riderInfo
     * field.
     */
    private void updateVerifyStatus(RiderInfo riderInfo) {
        switch (riderInfo.authenticationStatus) {
            case 0:
                nameText.setText(getString(R.string.not_verify));
                verifyActionText.setText(notVerifiedHint);
                setRightDrawable(R.drawable.dwd_black_right_arrow, verifyActionText);
                verifyActionText.setVisibility(View.VISIBLE);
                break;
            case 5:
                nameText.setText(getString(R.string.dwd_verifying));
                verifyActionText.setText(getString(R.string.wait_verify_result));
                verifyActionText.setCompoundDrawables(null, null, null, null);
                verifyActionText.setVisibility(View.VISIBLE);
                break;
            case 9:
                nameText.setText(getString(R.string.dwd_account_auth_fail));
                verifyActionText.setText(getString(R.string.resubmit_verify));
                setRightDrawable(R.drawable.dwd_black_right_arrow, verifyActionText);
                verifyActionText.setVisibility(View.VISIBLE);
                break;
            case 10:
                nameText.setText(riderInfo.riderName);
                verifyActionText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * its minimum size first. Only the right slot is filled, and the other three are cleared.
     */
    private void setRightDrawable(int drawableRes, TextView textView) {
        Drawable rightArrow = getResources().getDrawable(drawableRes);
        rightArrow.setBounds(0, 0,
                rightArrow.getMinimumWidth(),
                rightArrow.getMinimumHeight());
        textView.setCompoundDrawables(null, null, rightArrow, null);
    }

    /**
     * Builds the two network executors. Both report failures as a short toast with the simple
     * message.
     */
    private void initRpcExecutors() {

        riderInfoRpc = new RpcExcutor<RiderInfo>(this, 0) {
            @Override
            public Call<RiderInfo> excute(Object... params) {
                // City and rider ids come from the application object at call time, not when the
                // executor is built.
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(RiderInfo result, Object[] params) {
                handleRiderInfo(result, params);
            }

            public void handleRiderInfo(RiderInfo result,
                                        Object... params) {
                // The field is replaced before the null check, so a null response also clears
                // riderInfo. Later clicks then skip their riderInfo-dependent branches until a
                // fetch succeeds.
                riderInfo = result;
                if (riderInfo == null) {
                    return;
                }
                // Copies status, name and identity card into the application object and saves the
                // verification status and the deaf-rider flag to shared storage under fixed keys,
                // before the screen is redrawn.
                DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(riderInfo.riderStatus));
                DwdRiderApplication.getInstance().setRiderName(result.riderName);
                DwdRiderApplication.getInstance().setIdentityCard(result.identityCard);
                ShareStoreHelper.putInt(PersonalInfoActivity.this,
                        "rider_verify_status",
                        result.authenticationStatus);
                ShareStoreHelper.putInt(PersonalInfoActivity.this,
                        "deaf_rider",
                        riderInfo.deafRider);
                refreshRiderInfo();
            }

            @Override
            public void onRpcException(int errorCode, String simpleMessage,
                                       String errorMessage,
                                       Object... params) {
                PersonalInfoActivity.this.toast(simpleMessage, Toast.LENGTH_SHORT);
            }
        };
        // This fetch runs quietly in the background on every show, so neither the network-error
        // view nor a progress dialog is used.
        riderInfoRpc.setShowNetworkErrorView(false);

        riderInfoRpc.setShowProgressDialog(false);

        // Fetches the data for the order-ceiling dialog. It runs only when the accept-limit row is
        // tapped.
        limitNumberRpc = new RpcExcutor<LimitNumberInfo>(this, 0) {

            @Override
            public Call excute(Object... params) {
                return rpcApi.getUpdateNumber(DwdRiderApplication.getInstance().getRiderId(),
                        DwdRiderApplication.getInstance().getCityId(), 0);
            }

            @Override
            public void onRpcFinish(LimitNumberInfo result, Object[] params) {
                handleLimitNumber(result, params);
            }

            public void handleLimitNumber(LimitNumberInfo result,
                                          Object... params){
                // Builds a new dialog for each response, filled with the returned LimitNumberInfo.
                LimitNumberDialog dialog = new LimitNumberDialog(PersonalInfoActivity.this, result);
                dialog.setOwnerActivity(PersonalInfoActivity.this);
                dialog.setCellingResult(new LimitNumberDialog.OnLimitNumberListener() {
                    @Override
                    public void onLimitNumberModified(int number) {
                        // A changed ceiling updates the label at once, without waiting for the
                        // next rider-info fetch, and marks the screen as modified so finish
                        // notifies others.
                        orderCeilingText.setText(number + "单");
                        infoModified = true;
                    }
                });
                // The response can arrive after the activity starts finishing; showing a dialog
                // then would attach it to a window that is going away.
                if (!PersonalInfoActivity.this.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onRpcException(int errorCode, String simpleMessage,
                                       String errorMessage,
                                       Object... params) {
                PersonalInfoActivity.this.toast(simpleMessage, Toast.LENGTH_SHORT);
            }
        };
        // User-triggered, so a progress dialog covers the wait before the dialog appears.
        limitNumberRpc.setShowProgressDialog(true);

    }

    /**
     * A null income is shown as "0". Each number is formatted into its string resource, and then
     * the full text, the number itself and both sizes are passed to SpannableUtil.buildSizeSpan.
     */
    void updateIncomeAndOrderCount(String income, int orderCount) {
        if (income == null) {
            income = "0";
        }
        String completedIncome = getString(R.string.dwd_day_total_income, income);
        SpannableStringBuilder spanBuilder = SpannableUtil.buildSizeSpan(completedIncome, income, smallSize, mediumSize);
        incomeText.setText(spanBuilder);
        String monthCountText = getString(R.string.dwd_month_completed_order_count, String.valueOf(orderCount));
        SpannableStringBuilder orderSpan = SpannableUtil.buildSizeSpan(monthCountText, String.valueOf(orderCount), smallSize,
                mediumSize);
        orderCountText.setText(orderSpan);
    }

    /**
     * Dispatches taps by view id. Several branches log an analytics event before they navigate,
     * and an unknown id does nothing.
     */
    void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.dwd_back_button:
                finish();
                break;
            case R.id.dwd_delivery_capacity:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_my_ability");
                FlashWeexManager.getInstance().startActivityFromWeex(this, "riderCenter/MyAbilityView.js?capacity_type=" + "0");
                break;
            case R.id.dwd_super_rider_layout:
                FlashWeexManager.getInstance().startActivityFromWeex(this, "superRider/SuperRiderPlanView.js");
                break;
            case R.id.dwd_official_account:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_DWD_MP");
                // The listener saves the bundled channel image to storage only when the dialog
                // reports choice 1.
                DDialog builder = new DDialog(this, DDialog.DIALOG_DWD_CHANNEL);
                builder.setCanceledOnTouchOutside(true);
                builder.setDialogListener(new DDialog.DialogListener() {
                    @Override
                    public void whichClick(int which) {
                        if (which == 1) {
                            MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_DWD_MP_save_picture");
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dwd_channel);
                            ImageUtil.saveImage(PersonalInfoActivity.this, bitmap);
                        }
                    }
                });
                break;
            case R.id.dwd_my_integral_capacity:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_my_integral");
                openIntegralPage();
                break;
            case R.id.dwd_rule_center:
                openRuleCenter();
                break;
            case R.id.dwd_evaluation_record:
                openEvaluationRecord();
                break;
            case R.id.dwd_completed_order_count_layout:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_month_finish");
                intent = new Intent(this, HistoryOrderListActivity_.class);
                startActivity(intent);
                break;
            case R.id.dwd_accept_limit_layout:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_set_order_celling");
                // The dialog is not shown here; it opens from handleLimitNumber once the response
                // arrives.
                limitNumberRpc.start();
                break;
            case R.id.dwd_total_income_layout:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "person_info_today_income");
                intent = new Intent(this, AccountCenterActivity_.class);
                // The status extra is added only when info has loaded, and it is passed as a
                // string, not an int.
                if (riderInfo != null) {
                    intent.putExtra("VERIFIED_STATUS", "" + riderInfo.authenticationStatus);
                }
                FlashWeexManager.getInstance().startActivity(this, intent);
                break;
            case R.id.dwd_today_online_duration_layout:
                MobclickAgent.onEvent(PersonalInfoActivity.this, "personal_online_time");
                openOnlineDuration();
                break;
            case R.id.dwd_chest_view:
                // The chest opens only when the loaded info carries a non-empty route.
                if (riderInfo != null && riderInfo.gradeChestInfo != null && !TextUtils.isEmpty(riderInfo.gradeChestInfo.chestWeexRoute)){
                    FlashWeexManager.getInstance().startActivityFromWeex(this, riderInfo.gradeChestInfo.chestWeexRoute);
                }
                break;
            case R.id.dwd_level_layout:
                // The growth page opens even before info loads; only the analytics event needs the
                // rider level.
                if (riderInfo != null) {
                    LogAgent.logEvent(this, "dwdrider_riderLevel_myGrowthPage_visit","level:"+riderInfo.riderLevel);
                }
                FlashWeexManager.getInstance().startActivityFromWeex(this,"account/myGrowth/MyGrowthView.js");
                break;
            case R.id.dwd_verify_status_view:
                // Only statuses 0 and 9 act: 0 starts the identity flow and 9 opens the failure
                // details screen for a result. Other statuses ignore the tap.
                if (riderInfo != null) {
                    if (riderInfo.authenticationStatus == 0) {
                        IdentityManager.getInstance().bind(this).startNewRiderIdentity();
                    } else if (riderInfo.authenticationStatus == 9) {
                        intent = new Intent(this, AuthFailInfoActivity_.class);
                        FlashWeexManager.getInstance().startActivityForResult(this, intent, 10053);
                    }
                }
                break;
            case R.id.dwd_my_equipment:
                Intent equipmentIntent = new Intent(this, WebviewActivity_.class);
                equipmentIntent.putExtra("WEBVIEW_URL",
                        UrlShared.getString(this, "riderEquipmentListUrl"));
                startActivity(equipmentIntent);
                break;
            case R.id.dwd_my_safeguard:
                FlashWeexManager.getInstance().startActivityFromWeex(this,"insurance/MyInsuranceView.js");
                break;

            case R.id.dwd_new_orange_camp:
                FlashWeexManager.getInstance().startActivityFromWeex(this,"orangeCamp/OrangeCampView.js");
                break;
        }
    }

    private void openRuleCenter() {
        FlashWeexManager.getInstance().startActivityFromWeex(this, "account/breakRules/BreakRulesListView.js");
    }

    private void openEvaluationRecord() {
        FlashWeexManager.getInstance().startActivityFromWeex(this, "account/evaluate/RiderEvaluateInfoView.js");
    }

    /**
     * Opens the web view at the URL stored under the online-duration key.
     */
    private void openOnlineDuration() {
        Intent equipmentIntent = new Intent(this, WebviewActivity_.class);
        equipmentIntent.putExtra("WEBVIEW_URL",
                UrlShared.getString(this, "onlineDurationUrl"));
        startActivity(equipmentIntent);
    }

    /**
     * Opens the web view at the URL stored under the integral key.
     */
    public void openIntegralPage() {
        String integralUrl = UrlShared.getString(this, "riderIntegralUrl");
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", integralUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_EDIT_INFO marks the screen modified and re-fetches; results for any other
        // request code are passed to super and nothing else.
        if (requestCode == REQUEST_EDIT_INFO) {
            infoModified = true;
            riderInfoRpc.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // May leave riderInfo null when the extra is missing, in which case the first render
            // waits for the fetch.
            riderInfo = (RiderInfo) intent.getSerializableExtra("rider_info");
        }
        // Registration is needed for onMessageEvent to receive events, and it must be matched by
        // the unregister in onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // The activity is still registered until onDestroy, so the PersonalEvent posted below also
        // reaches this instance's onMessageEvent and starts one more rider-info fetch.
        super.finish();
        // The two refresh events are built and posted only when something
        // changed on this screen.
        if (infoModified) {
            PersonalEvent event = new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
        }
    }

    @Subscribe
    public void onMessageEvent(PersonalEvent event) {
        switch (event.type) {
            case REFRESH_RIDER_INFO:
                riderInfoRpc.start();
                break;
        }
    }
}
