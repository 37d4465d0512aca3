/*
 * Shows one reward task to a rider and lets them join it or cancel their sign-up. The task id
 * arrives as an intent extra, and initPage builds three RPC executors and loads the detail; each
 * successful join or cancel loads it again. Every detail result runs renderTask, which picks
 * sections from taskStatus and status, inflates them into detailLayout, looks up the section
 * views, fills them and wires clicks, in that order. The rewardTaskDetail field drives both
 * rendering and onClick, and the joined flag decides the result code set when the screen is left.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.SpanUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.RewardTaskDetail;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TaskLatLng;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.CollapsibleTextView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 悬赏任务详情页面
 */
@EActivity(R.layout.dwd_task_detail_activity)
public class BountyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up only in bindViews for states whose sections include TYPE_ATTENTION; it stays null
     * until then, and fillDetail skips the AM row while it is null.
     */
    private View amLayout;//AM 电话
    /**
     * Found by bindViews; fillDetail makes it visible only when taskStatus is 3.
     */
    private View depositReturnView;
    @ViewById(R.id.title)
    TitleBar titleBar;
    @ViewById(R.id.task_layout)
    View taskLayout;
    @ViewById(R.id.task_detail_layout)
    LinearLayout detailLayout;
    @ViewById(R.id.task_area_name)
    TextView areaNameText;
    @ViewById(R.id.task_duration)
    TextView durationText;
    @ViewById(R.id.task_operation_button)
    TextView operationButton;
    /**
     * The plain view fields are found by bindViews inside the inflated sections and are null when
     * the current sections lack that id.
     */
    private TextView predictedOrderNumText;//预测订单量
    private TextView platformNameText;//订单来源
    private TextView goodTypeText;//商品类型
    private View taskAreaView;//任务范围
    private TextView amTelText;//AM电话
    private TextView csTelText;//CS电话
    private TextView remainedCashText;//押金
    private TextView cashDescText;//退押金说明
    private LinearLayout requirementLayout;//骑士要求
    private TextView dispatchModeText;//派单方式
    private TextView billingRuleText;//计费规则
    private View remarkView;//备注栏目
    private TextView otherInfoText;//其他说明

    /**
     * Section codes; the order in which they are added to sectionTypes is the order their layouts
     * are stacked in detailLayout.
     */
    private static final int TYPE_BASE_INFO = 1;
    private static final int TYPE_DESCRIPTION = 2;
    private static final int TYPE_CASH_DESC = 3;
    private static final int TYPE_ATTENTION = 4;
    /**
     * Rebuilt on every renderTask; if it ends up empty, addSectionViews leaves detailLayout as it
     * was.
     */
    private ArrayList<Integer> sectionTypes = new ArrayList<>();

    /**
     * Defaults to 0 when the intent lacks the reward_task_id extra, and every RPC sends it as a
     * string.
     */
    private int rewardTaskId;
    /**
     * Latest detail from detailRpc; while it is null, renderTask does nothing and onClick ignores
     * taps on the area and the operation button.
     */
    private RewardTaskDetail rewardTaskDetail;

    //报名
    private RpcExcutor<SuccessResult> joinRpc;
    //取消报名
    private RpcExcutor<SuccessResult> cancelRpc;
    //取任务详情
    private RpcExcutor<RewardTaskDetail> detailRpc;

    /**
     * Set after a successful join or cancel and never cleared; onBackPressed turns it into
     * RESULT_OK.
     */
    private boolean joined = false;//报名状态是否变化

    /**
     * Only passes through; the layout and view injection are done by
     * BountyDetailActivity_.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the injected views exist, so titleBar is usable here. The title bar's back button
     * goes through onBackPressed so the result code is still set, and the executors must be built
     * before detailRpc.start().
     */
    @AfterViews
    void initPage() {
        titleBar.setTitleText("任务详情");
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        if(intent != null) {
            rewardTaskId = intent.getIntExtra("reward_task_id", 0);
        }
        initRpcExecutors();
        detailRpc.start();
    }

    /**
     * Each executor builds its call from the city id, rider id and rewardTaskId when it starts.
     * Join and cancel both restart detailRpc on success, so the sections and the button follow the
     * new state.
     */
    private void initRpcExecutors() {
        detailRpc = new RpcExcutor<RewardTaskDetail>(this, 0) {
            @Override
            public Call<RewardTaskDetail> excute(Object... tag) {
                return rpcApi.getRewardTaskDetail(DwdRiderApplication.getInstance().getCityId(BountyDetailActivity.this), DwdRiderApplication.getInstance().getRiderId(BountyDetailActivity.this), String.valueOf(rewardTaskId));
            }

            @Override
            public void onRpcFinish(RewardTaskDetail resultModel, Object... tag) {
                super.onRpcFinish(resultModel, tag);
                // The result is stored before renderTask because renderTask and later clicks read
                // this field, not the argument.
                rewardTaskDetail = resultModel;
                renderTask();
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String errorDetail, Object... tag) {
                super.onRpcException(errorCode, errorMessage, errorDetail, tag);
                toast(errorMessage, Toast.LENGTH_LONG);
            }
        };
        joinRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... tag) {
                return rpcApi.joinBounty(DwdRiderApplication.getInstance().getCityId(BountyDetailActivity.this), DwdRiderApplication.getInstance().getRiderId(BountyDetailActivity.this), String.valueOf(rewardTaskId));
            }

            @Override
            public void onRpcFinish(SuccessResult resultModel, Object... tag) {
                super.onRpcFinish(resultModel, tag);
                detailRpc.start();
                toast(resultModel.successText, Toast.LENGTH_LONG);
                joined = true;
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, final String errorDetail, Object... tag) {
                super.onRpcException(errorCode, errorMessage, errorDetail, tag);
                // Error code 9007 opens a dialog with the join-failed text and the server message
                // on separate lines, plus one button that only dismisses it; every other error
                // becomes a long toast.
                if(errorCode == 9007){
                    CustomDiaog.showLinkTextDialog(BountyDetailActivity.this,"", getString(R.string.dwd_join_reward_task_fail) + "\n" + errorMessage, false, getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomDiaog.dismissDialog();
                        }
                    },"",null,true);
                }else {
                    toast(errorMessage, Toast.LENGTH_LONG);
                }
            }
        };
        cancelRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... tag) {
                return rpcApi.cancelRewardTask(DwdRiderApplication.getInstance().getCityId(BountyDetailActivity.this), DwdRiderApplication.getInstance().getRiderId(BountyDetailActivity.this), String.valueOf(rewardTaskId));
            }

            @Override
            public void onRpcFinish(SuccessResult resultModel, Object... tag) {
                super.onRpcFinish(resultModel, tag);
                detailRpc.start();
                toast(resultModel.successText, Toast.LENGTH_LONG);
                // Sets the same flag as a join, so a successful cancel also makes onBackPressed
                // return RESULT_OK.
                joined = true;
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String errorDetail, Object... tag) {
                super.onRpcException(errorCode, errorMessage, errorDetail, tag);
                toast(errorMessage, Toast.LENGTH_LONG);
            }
        };
        detailRpc.setShowProgressDialog(true);
        joinRpc.setShowProgressDialog(true);
        cancelRpc.setShowProgressDialog(true);
    }

    /**
     * Cases by (taskStatus, status): (0,0) shows base info, description and cash with a join
     * button; (0,1) adds the attention section and offers cancel; (1,1) shows the same four
     * sections with a disabled button; taskStatus 2 to 5 hide the button. Any other pair adds no
     * section.
     */
    private void renderTask() {
        if(rewardTaskDetail != null) {
            sectionTypes.clear();
            if(rewardTaskDetail.taskStatus == 0 && rewardTaskDetail.status == 0) {
                //未报名
                sectionTypes.add(TYPE_BASE_INFO);
                sectionTypes.add(TYPE_DESCRIPTION);
                sectionTypes.add(TYPE_CASH_DESC);
                taskLayout.setVisibility(View.VISIBLE);
                operationButton.setVisibility(View.VISIBLE);
                // The format string is filled with joinedNum, then capacity; for example 3 and 10
                // fill its two placeholders in that order.
                operationButton.setText(String.format(getString(R.string.dwd_apply_reward), rewardTaskDetail.joinedNum, rewardTaskDetail.capacity));
            }else if(rewardTaskDetail.taskStatus == 0 && rewardTaskDetail.status == 1) {
                //已报名
                sectionTypes.add(TYPE_BASE_INFO);
                sectionTypes.add(TYPE_ATTENTION);
                sectionTypes.add(TYPE_CASH_DESC);
                sectionTypes.add(TYPE_DESCRIPTION);
                taskLayout.setVisibility(View.VISIBLE);
                operationButton.setVisibility(View.VISIBLE);
                // The regex selects the parenthesised part of the cancel label, and SpanUtil gives
                // that part a size of 12 converted through DisplayUtil.toPixels.
                operationButton.setText(SpanUtil.setMatchedTextSize(getString(R.string.dwd_cancel_apply_reward), "\\(.*\\)", DisplayUtil.toPixels(this, 12)));
            }else if(rewardTaskDetail.taskStatus == 1 && rewardTaskDetail.status == 1) {
                sectionTypes.add(TYPE_BASE_INFO);
                sectionTypes.add(TYPE_ATTENTION);
                sectionTypes.add(TYPE_CASH_DESC);
                sectionTypes.add(TYPE_DESCRIPTION);
                taskLayout.setVisibility(View.VISIBLE);
                operationButton.setVisibility(View.VISIBLE);
                // A disabled view gets no clicks, so this state can't start a join or a cancel.
                operationButton.setEnabled(false);
                operationButton.setText(getString(R.string.dwd_reward_not_allow_to_cancel));
            }else if(rewardTaskDetail.taskStatus == 2||rewardTaskDetail.taskStatus == 3||rewardTaskDetail.taskStatus == 4||rewardTaskDetail.taskStatus == 5) {
                sectionTypes.add(TYPE_BASE_INFO);
                sectionTypes.add(TYPE_ATTENTION);
                sectionTypes.add(TYPE_CASH_DESC);
                sectionTypes.add(TYPE_DESCRIPTION);
                taskLayout.setVisibility(View.VISIBLE);
                operationButton.setVisibility(View.GONE);
            }
            // Order matters: sections must be inflated before bindViews can find their views,
            // fillDetail writes into those references, and listeners go on the views that were
            // just found.
            addSectionViews();
            bindViews(rewardTaskDetail);
            fillDetail(rewardTaskDetail);
            bindClickListeners();
        }
    }

    /**
     * Each section view is null-checked because bindViews only finds views present in the inflated
     * sections; in the (0,0) state, for example, the phone views are not looked up.
     */
    private void fillDetail(RewardTaskDetail rewardTaskDetail) {
        if(rewardTaskDetail != null) {
            //任务基本信息及描述
            //基本信息（区域、时间、订单量、订单来源、商品类型...）
            areaNameText.setText(rewardTaskDetail.name);
            durationText.setText(rewardTaskDetail.date + " " + rewardTaskDetail.time);

            if(predictedOrderNumText != null) {
                predictedOrderNumText.setText(String.format(getString(R.string.dwd_predicated_order_num), rewardTaskDetail.predictedOrderNum));
            }

            if(platformNameText != null) {
                platformNameText.setText(rewardTaskDetail.platformName);
            }

            if(goodTypeText != null) {
                goodTypeText.setText(rewardTaskDetail.goodType);
            }

            if(amTelText != null && amLayout != null) {
                // A null or empty amMobile hides the whole AM row instead of showing a blank
                // number.
                if(TextUtils.isEmpty(rewardTaskDetail.amMobile)) {
                    amLayout.setVisibility(View.GONE);
                }else {
                    amLayout.setVisibility(View.VISIBLE);
                    amTelText.setText(rewardTaskDetail.amMobile);
                }
            }

            if(csTelText != null) {
                csTelText.setText(rewardTaskDetail.csTel);
            }
            //骑士押金
            if(remainedCashText != null) {
                // The deposit fills the single placeholder of the awards value format.
                remainedCashText.setText(String.format(getString(R.string.string_invite_awards_value), rewardTaskDetail.deposit));
                if(depositReturnView != null) {
                    // Only taskStatus 3 shows the returned-deposit marker; in other states it
                    // keeps the visibility it was inflated with.
                    if(rewardTaskDetail.taskStatus == 3) {
                        depositReturnView.setVisibility(View.VISIBLE);
                    }
                }
            }

            if(cashDescText != null) {
                // The cash tip format is filled with deposit, then depositLength.
                cashDescText.setText(String.format(getString(R.string.dwd_cash_tip), rewardTaskDetail.deposit, rewardTaskDetail.depositLength));
            }

            if(requirementLayout != null) {
                if(rewardTaskDetail.requirement != null && rewardTaskDetail.requirement.size() > 0) {
                    // Requirements are numbered from 1, so the list [a, b] gives the rows "1.a"
                    // and "2.b". Each row is a new CollapsibleTextView appended to the
                    // requirementLayout that bindViews found.
                    for(int i = 0; i <= rewardTaskDetail.requirement.size() - 1; i ++) {
                        String ruleText = rewardTaskDetail.requirement.get(i);
                        CollapsibleTextView textView = new CollapsibleTextView(this);
                        textView.setText((i + 1) + "." + ruleText);
                        requirementLayout.addView(textView);
                    }
                }
            }

            if(dispatchModeText != null) {
                dispatchModeText.setText(rewardTaskDetail.dispatchMode);
            }

            if(billingRuleText != null) {
                billingRuleText.setText(rewardTaskDetail.billingRule);
            }
            if(otherInfoText != null && remarkView != null) {
                // A null or empty remark hides both the header view and the text; otherwise both
                // are shown with the remark.
                if(TextUtils.isEmpty(rewardTaskDetail.remark)) {
                    remarkView.setVisibility(View.GONE);
                    otherInfoText.setVisibility(View.GONE);
                }else {
                    otherInfoText.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                    otherInfoText.setText(rewardTaskDetail.remark);
                }
            }
        }
    }

    /**
     * Clears detailLayout and inflates one layout per entry of sectionTypes, in list order. An
     * empty list returns before removeAllViews, so the previous sections stay on screen.
     */
    private void addSectionViews() {
        if(sectionTypes != null && sectionTypes.size() > 0 ) {
            detailLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for(Integer type : sectionTypes) {
                View view = null;
                if(type == TYPE_BASE_INFO) {
                    view = inflater.inflate(R.layout.dwd_task_base_info, null);
                }else if(type == TYPE_ATTENTION) {
                    view = inflater.inflate(R.layout.dwd_task_attention, null);
                }else if(type == TYPE_CASH_DESC) {
                    view = inflater.inflate(R.layout.dwd_task_cash_desc, null);
                }else if(type == TYPE_DESCRIPTION) {
                    view = inflater.inflate(R.layout.dwd_task_description, null);
                }
                if(view != null && detailLayout != null) {
                    detailLayout.addView(view);
                }
            }
        }
    }

    /**
     * Each target is null-checked because bindViews may not have found it; this activity handles
     * all four clicks in onClick. Any exception thrown while attaching listeners is swallowed.
     */
    private void bindClickListeners() {
        try {
            if(taskAreaView != null) {
                taskAreaView.setOnClickListener(this);
            }
            if(operationButton != null) {
                operationButton.setOnClickListener(this);
            }
            if(amTelText != null) {
                amTelText.setOnClickListener(this);
            }
            if(csTelText != null) {
                csTelText.setOnClickListener(this);
            }
        }catch (Exception e) {

        }
    }

    /**
     * Searches the whole window by id, so it must run after addSectionViews; an id from a section
     * that was not inflated gives null. The AM and CS phone views are looked up only in the states
     * whose section list includes TYPE_ATTENTION.
     */
    private void bindViews(RewardTaskDetail rewardTaskDetail) {
        predictedOrderNumText = (TextView)findViewById(R.id.order_sum_predict);
        platformNameText = (TextView)findViewById(R.id.task_origin);
        goodTypeText = (TextView)findViewById(R.id.goods_type);
        taskAreaView = findViewById(R.id.view_task_area);
        remainedCashText = (TextView)findViewById(R.id.remained_cash_amount);
        depositReturnView = findViewById(R.id.dwd_deposit_has_return);
        cashDescText = (TextView)findViewById(R.id.task_cash_desc);
        requirementLayout = (LinearLayout)findViewById(R.id.rider_require);
        dispatchModeText = (TextView)findViewById(R.id.order_mode);
        billingRuleText = (TextView)findViewById(R.id.billing_rule);
        otherInfoText = (TextView)findViewById(R.id.other_info);
        remarkView = findViewById(R.id.remark_view);
        if(rewardTaskDetail != null) {
            if((rewardTaskDetail.taskStatus == 0 && rewardTaskDetail.status == 1)
                    || (rewardTaskDetail.taskStatus == 1 && rewardTaskDetail.status == 1)
                    || rewardTaskDetail.taskStatus == 2 || rewardTaskDetail.taskStatus == 3 || rewardTaskDetail.taskStatus == 4 || rewardTaskDetail.taskStatus == 5) {
                amLayout = findViewById(R.id.dwd_am_layout);
                amTelText = (TextView)findViewById(R.id.am_tel);
                csTelText = (TextView)findViewById(R.id.cs_tel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both phone numbers, the task area and the operation button.
        switch (v.getId()){
            case R.id.am_tel:
            case R.id.cs_tel:
                // The number dialled is the tapped view's own text, trimmed; blank text does
                // nothing.
                String telPhone = ((TextView)v).getText().toString().trim();
                if(!TextUtils.isEmpty(telPhone)) {
                    // ACTION_CALL needs the CALL_PHONE permission, and any failure to start the
                    // call shows a short message.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + telPhone));
                        startActivity(intent);
                        dismissAlertDialog();
                    }catch (Exception e) {
                        toast("拨打电话失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.view_task_area:
                // Needs at least one boundary point. Each stored coordinate is divided by one
                // million, so a lat of 31230000 becomes 31.23. The resulting LatLng list goes to
                // the region screen under polygon_point_latlng.
                if(rewardTaskDetail != null && rewardTaskDetail.rangeLatLngs != null && rewardTaskDetail.rangeLatLngs.size() > 0) {
                    ArrayList<LatLng> latLngs = new ArrayList<>();
                    for(TaskLatLng latLng : rewardTaskDetail.rangeLatLngs) {
                        latLngs.add(new LatLng(latLng.lat / 1e6, latLng.lng / 1e6));
                    }
                    Intent intent = new Intent(this, RewardTaskRegionActivity.class);
                    intent.putExtra("polygon_point_latlng", latLngs);
                    startActivity(intent);
                }
                break;
            case R.id.task_operation_button:
                if(rewardTaskDetail != null) {
                    // Only two states act: (0,1) asks for confirmation before cancelRpc, and (0,0)
                    // joins at once. In any other state the tap does nothing.
                    if(rewardTaskDetail.taskStatus == 0 && rewardTaskDetail.status == 1) {
                        //点击取消
                        customAlert(getString(R.string.dwd_cancel_reward_task_tip), getString(R.string.dwd_cancel_anyway), new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                cancelRpc.start();
                            }
                        }, getString(R.string.dwd_mark_all_message_cancel), new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, true);
                    }else if(rewardTaskDetail.taskStatus == 0 && rewardTaskDetail.status == 0) {
                        //报名
                        joinRpc.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets RESULT_OK after any successful join or cancel and RESULT_CANCELED otherwise, before
     * finish, so the caller receives the code.
     */
    @Override
    public void onBackPressed() {
        if(joined) {
            setResult(RESULT_OK);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }
}
