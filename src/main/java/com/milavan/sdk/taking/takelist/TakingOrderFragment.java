/*
 * Drives the courier's grab-order list screen: it shows open order groups, switches between the
 * working list and an off-duty panel, covers the list with a frozen-account notice, and prompts
 * for face verification. onCreateView wires the views and starts two requests, one for the courier
 * profile and one for face-auth status, while the work status is only queried after the first
 * layout pass, once the button positions are known. Push messages, registered in initEvent and
 * unregistered in onDestroyView, insert and remove adapter items or refresh the host activity's
 * own-order list. The cached courier profile (mPostMan) is shared by the status UI, the penalty
 * push dialog and the penalty page navigation, and the recorded button coordinates are shared by
 * both toggle animations.
 */
package com.milavan.sdk.taking.takelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.widget.CircleButton;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthFragment;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

/**
 * 抢单列表页
 */
public class TakingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TakingOrderFragment";
    private static final int STATUS_WORK_ON = 1;
    private static final int STATUS_WORK_OFF = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TakingOrderAdapter mAdapter;
    private CircleButton mBtnWorkOn;
    private CircleButton mBtnWorkOff;
    private FrameLayout mWorkOffLayout;
    private WorkOffFragment workOffFragment;
    private View mFreezenView;
    private TextView mTvPunishStatus;
    private TextView mTvPunishDesc;

    /**
     * Laid-out position of each work button, index 0 for x and index 1 for y, captured once in
     * calculateWorkViews; these give the start and end points of the toggle animations.
     */
    float[] mBtnWorkOnLocation = new float[2];
    float[] mBtnWorkOffLocation = new float[2];

    /**
     * Last courier profile parsed by getHandleStatus; it stays null until the first successful
     * response, so readers must check it before use.
     */
    private PostMan mPostMan;
    private CircleButton mBtnWarning;

    /**
     * Laid-out y minus the cn_tip_height dimension, computed with the NoTip values; for example, a
     * button at y=900 with a 120 px tip height gives 780.
     */
    private float workOnLocationAdaptTip;
    private float workOffLocationAdaptTip;

    /**
     * Raw laid-out y of each button; updateWorkButtonsLocation copies these back into the location
     * arrays before every animation.
     */
    private float workOnLocationAdaptNoTip;
    private float workOffLocationAdaptNoTip;

    //face auth
    private CustomDialog faceAuthDialog;

    /**
     * Forced face-auth screen added into face_auth_container, kept so onAuthIsUnable can remove
     * it.
     */
    private FaceAuthFragment faceAuthFragment;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_pickorder_layout, container, false);
        initView(view);
        initEvent();
        getHandleStatus();
        requestCheckingFaceAuth();
        return view;
    }


    /**
     * The mapping step pulls the data payload out of the response wrapper, and the end step passes
     * it to onUpdateFaceAuthStatus. Errors go to ApiHandler's default listener, and the cancelable
     * is tied to this fragment.
     */
    private void requestCheckingFaceAuth() {
        j.a().d(new FaceAuthStatusRequest().startAction())
                .g(new a<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> input) {
                        return input.data;
                    }
                })
                .e(new g<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse data) {
                        onUpdateFaceAuthStatus(data);
                    }
                }).a(ApiHandler.defaultErrorListener())
                .a(ApiHandler.defaultCancelable(this))
                .h();
    }

    /**
     * Fetches the courier profile with caching off, so every call (also from onRefresh) hits the
     * server. On failure only a toast appears, and the previous mPostMan and UI stay as they were.
     */
    private void getHandleStatus(){
        JsonObjectRequest jor = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_delivery_userinfo_response", getHandleStatusParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        if(response != null){
                        // The whole response object is mapped onto PostMan. The result is stored
                        // locally, pushed into the shared cache helper, and then drives the
                        // frozen-account UI.
                        PostMan postMan = JSON.parseObject(response.toString(), PostMan.class);
                        if(postMan != null) {
                            mPostMan = postMan;
                            PersonInfoCacheHelper.instance().update(mPostMan);
                            changeUIByStatus(postMan);
                        }
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        MessageUtils.showToast(errorMsg.getMsg());
                    }
                });
        jor.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jor);
    }

    /**
     * Merges the response into the stored user and saves it before branching. When verification is
     * enabled, a forced setting shows the blocking fragment and an optional one shows the
     * dismissible dialog; when disabled, both are torn down.
     */
    private void onUpdateFaceAuthStatus(FaceAuthStatusResponse data) {
        User user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(data);
        CourierSDK.instance().accountService().saveUserInfo(user);

        if (user.isFaceVerificationEnabled()) {
            if (user.isFaceVerificationForced()) {
                onShowFaceAuthFragment(user.getFaceVerificationStatus());
            } else {
                onResumeFaceAuthDialog(user.getFaceVerificationStatus());
            }
        } else {
            onAuthIsUnable();
        }

    }

    /**
     * Only status -1 or 2 builds and shows the prompt; any other status dismisses a prompt that is
     * already open. Choosing to verify now starts FaceAuthHelper with no fragment callback, and
     * either button closes the dialog.
     */
    private void onResumeFaceAuthDialog(int status) {
        if (status == -1
                || status == 2) {

            faceAuthDialog = new CustomDialog.Builder(getContext())
                    .setMessage(R.string.cn_tip_face_auth_guide_optional)
                    .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            FaceAuthHelper authHelper = new FaceAuthHelper(getContext(), null);
                            authHelper.requestAuth();

                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton(R.string.cn_face_auth_no_now, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).create();

            faceAuthDialog.show();
        } else {
            if (faceAuthDialog != null) {
                faceAuthDialog.dismiss();
            }
        }

    }

    /**
     * Each call creates a new fragment for the given status. Its helper is given the fragment
     * itself, so the auth result can be reported back into it.
     */
    private void onShowFaceAuthFragment(int status) {
        faceAuthFragment = FaceAuthFragment.newInstance(status);
        faceAuthFragment.setFaceAuthHelper(new FaceAuthHelper(getContext(), faceAuthFragment));

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.face_auth_container, faceAuthFragment);
        transaction.commit();
    }

    /**
     * The fragment is removed only if it is currently attached, so a removal is never committed
     * for a fragment that was never added.
     */
    private void onAuthIsUnable() {
        if (faceAuthFragment != null && faceAuthFragment.isAdded()) {

            this.getChildFragmentManager().beginTransaction()
                    .remove(faceAuthFragment)
                    .commit();
        }

        if (faceAuthDialog != null) {
            faceAuthDialog.dismiss();
        }
    }

    /**
     * statusDesc selects the layout. With 2, the frozen panel replaces the list and cn_freezen is
     * formatted with the score and then the freeze date, so score 60 and date "X" fill the two
     * placeholders in that order. With 3, the panel shows the fixed permanent-freeze text. With 1,
     * the list shows together with the warning button. Any other value shows the list with the
     * warning hidden. The two frozen branches leave the warning button as it was.
     */
    private void changeUIByStatus(PostMan postMan) {
        if(postMan.getStatusDesc() == 2){
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText(String.format(getString(R.string.cn_freezen), postMan.getScore(), postMan.getFrezeeDate()));
            mTvPunishStatus.setText("冻结中");
        }else if(postMan.getStatusDesc() == 3){
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText("你的账户因服务管控永久冻结中。若有疑义，请联系客服进行申诉");
            mTvPunishStatus.setText("永久冻结中");
        }else if(postMan.getStatusDesc() == 1){
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.VISIBLE);
        }else{
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the online state and keeps both the screen and the local preference in step with it.
     * For example, {"online":false,"auto_online":true} stores online_status=false, calls workOff
     * and stores auto_work=true.
     */
    private void getWorkStatus() {

        JsonObjectRequest jor = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_query_response", getQueryWorkStatusParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        if (response != null) {
                            try {
                                // A missing online field, a null response or a failed request all
                                // fall back to the last saved state through showDefaultWorkStatus.
                                if (response.has("online")) {
                                    boolean isOnLine = response.getBoolean("online");
                                    PreferencesUtils.putBoolean("online_status", isOnLine);
                                    if (isOnLine) {
                                        workOn();
                                    } else {
                                        workOff();
                                    }
                                } else {
                                    showDefaultWorkStatus();
                                }

                                if (response.has("auto_online")) {
                                    boolean ret = response.getBoolean("auto_online");
                                    // auto_online goes into the fragment's own preferences() under
                                    // auto_work, separate from PreferencesUtils' online_status.
                                    preferences().edit().putBoolean("auto_work", ret).commit();
                                }
                            } catch (JSONException e) {
                                // A parse error shows the working state. If it is thrown while
                                // reading online, the auto_online field is never processed.
                                e.printStackTrace();
                                workOn();
                            }
                        } else {
                            showDefaultWorkStatus();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        MessageUtils.showToast(errorMsg.getMsg());
                        showDefaultWorkStatus();
                    }
                });
        jor.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jor);

    }

    /**
     * Uses the last saved online_status, which defaults to true, so a first launch with no server
     * answer shows the working list.
     */
    private void showDefaultWorkStatus() {
        boolean defaultStatus = PreferencesUtils.getBoolean("online_status", true);
        if (defaultStatus) {
            workOn();
        } else {
            workOff();
        }
    }

    private void initEvent(){
     // Paired with the unregister in onDestroyView, so the listener lives exactly as long as this
     // fragment's view.
     ACCSPushManager.registerListener(pushListener);
    }

    /**
     * The payload arrives in topic, which is parsed as JSON, and content is ignored. The type is
     * read from message_type, then from messageType; if neither exists, -1 falls through to the
     * default no-op.
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String topic, String content) throws Exception {
            Log.i(TAG, "抢单页 push: " + topic);
            JSONObject obj = new JSONObject(topic);
            int msgType = obj.optInt("message_type", -1);
            if (msgType < 0) {
                msgType = obj.optInt("messageType", -1);
            }
            switch (msgType) {
                case 10:
                    OrderGroup group = JSON.parseObject(obj.toString(), OrderGroup.class);
                    if (group != null) {
                        Log.i(TAG, "订单 推送(group): " + group);
                        // When the list is empty, the adapter is reset with true instead of
                        // inserting, so the first pushed group triggers a reload rather than a
                        // lone insert at position 0.
                        if (mAdapter.getList().size() == 0) {
                            mAdapter.reset(true);
                        }else{
                            mAdapter.insertItem(group, 0);
                        }
                    }
                    break;
                case 16:
                    String groupId = obj.optString("task_group_id");
                    if (groupId != null) {
                        Log.i(TAG, "订单 超时(group): " + groupId);
                        // Removal matches on a group built from the id alone.
                        mAdapter.removeItem(new OrderGroup(groupId));
                    }
                    break;
                case 15:
                    TokeTask taken = JSON.parseObject(obj.toString(), TokeTask.class);
                    if (taken != null) {
                        Log.i(TAG, "订单 被抢(group): " + taken);
                        mAdapter.removeGroupOrTask(taken);
                    }
                    break;
                case 17:
                    // A cancellation is rewritten as a TokeTask holding the group id and a
                    // one-element task list, so it uses the same removeGroupOrTask path as a taken
                    // order (case 15).
                    CanceledTask canceledOrder = JSON.parseObject(obj.toString(), CanceledTask.class);
                    String orderGroupId = canceledOrder.getTaskGroupId();
                    long orderId = canceledOrder.getTaskId();
                    Log.i(TAG, "订单 取消(group): group id: " + canceledOrder);
                    TokeTask canceled = new TokeTask();
                    canceled.setTaskGroupId(orderGroupId);
                    canceled.setTaskIdList(new ArrayList<Long>());
                    canceled.getTaskIdList().add(orderId);
                    mAdapter.removeGroupOrTask(canceled);

                    // Only a cancellation of the courier's own order refreshes the host's
                    // own-order list. The cast requires the host activity to be HomeActivity.
                    if (canceledOrder.isMine()) {
                        ((HomeActivity)getActivity()).refreshMyOrderList();
                    }
                    break;

                case 11:
                case 12:
                case 18:
                    ((HomeActivity)getActivity()).refreshMyOrderList();
                    break;

                case 200:
                    // The penalty dialog carries the cached freeze status whenever mPostMan is
                    // set, and the freeze date only when it is non-empty. With no profile yet, the
                    // bundle is empty. The dialog model points at the penalty detail route.
                    if (obj.has("msgInfo")) {
                        String msg = obj.getString("msgInfo");
                        Log.i(TAG, "PUNISH CONTENT: " + msg);
                        //200 cover the punish status change
                        Bundle bundle = new Bundle();
                        if(mPostMan != null) {
                            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate()))
                                bundle.putString("intent.action.freeze.date", mPostMan.getFrezeeDate());

                            bundle.putInt("intent.action.freeze.status", mPostMan.getStatusDesc());
                        }
                        DialogModel model = new DialogModel("", msg, bundle, "cp://punishdetail");
                        OrderMonitor.getInstance().showDialog(getActivity(), model);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new TakingOrderAdapter(TakingOrderFragment.this);
        // The adapter receives the refresh layout.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.setEmptyMsg("订单已被抢光啦～");
        recyclerView.setAdapter(mAdapter);

        mBtnWorkOn = (CircleButton) view.findViewById(R.id.btn_work_on);
        mBtnWorkOff = (CircleButton) view.findViewById(R.id.btn_work_off);
        mBtnWarning = (CircleButton) view.findViewById(R.id.btn_warn);
        mWorkOffLayout = (FrameLayout) view.findViewById(R.id.work_container);
        mFreezenView = view.findViewById(R.id.layout_freezen);
        mTvPunishStatus = (TextView) view.findViewById(R.id.tv_punish_status);
        mTvPunishDesc = (TextView) view.findViewById(R.id.tv_punish_desc);
        Button reason = (Button) view.findViewById(R.id.btn_punish_detail);

        // Runs before the click handlers are set, and hides both work buttons until the server
        // status is known.
        calculateWorkViews(view);

        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              gotoPunishPage();
            }
        });

        // The animation starts only after the server accepts online_state 1. On failure a toast
        // appears and the buttons stay unchanged.
        mBtnWorkOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "startWork");
                JsonObjectRequest jor = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response", getUpdateWorkStatusParams(1),
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                startWorkOnAnimation();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                MessageUtils.showToast(errorMsg.getMsg());
                            }
                        });

                jor.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(jor);
            }
        });

        // Same as work-on with online_state 0, followed by the off-duty animation.
        mBtnWorkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "stopWork");
                JsonObjectRequest jor = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response", getUpdateWorkStatusParams(0),
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                startWorkOffAnimation();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                MessageUtils.showToast(errorMsg.getMsg());
                            }
                        });
                jor.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(jor);

            }
        });

        mBtnWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPunishPage();
            }
        });

        // Adds the off-duty child fragment during view setup, so workOffFragment is assigned
        // before any workOff or animation callback uses it.
        initWorkOffLayout();
    }





    /**计算工作按钮的位置
     * @param view
     */
    private void calculateWorkViews(View view) {
        mBtnWorkOff.setVisibility(View.INVISIBLE);
        mBtnWorkOn.setVisibility(View.INVISIBLE);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBtnWorkOnLocation[0] = mBtnWorkOn.getX();
                mBtnWorkOffLocation[0] = mBtnWorkOff.getX();
                workOnLocationAdaptNoTip = mBtnWorkOn.getY();
                workOffLocationAdaptNoTip = mBtnWorkOff.getY();

                mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
                mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;

                workOnLocationAdaptTip = mBtnWorkOnLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                workOffLocationAdaptTip = mBtnWorkOffLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                getWorkStatus();
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    /**
     * 打开处罚详情页，附带冻结日期和冻结状态
     */
    private void gotoPunishPage() {
        // The freeze date is added as a query parameter and as an extra only when non-empty. The
        // status is added in both forms whenever mPostMan is non-null. Without a profile, the page
        // opens with no parameters.
        Navigation navigation = Phoenix.navigation(getContext(), "punish_detail");

        if(mPostMan != null) {
            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate()))
                navigation.appendQueryParameter("intent.action.freeze.date", mPostMan.getFrezeeDate())
                    .thenExtra()
                    .putString("intent.action.freeze.date", mPostMan.getFrezeeDate());

                navigation.appendQueryParameter("intent.action.freeze.status", String.valueOf(mPostMan.getStatusDesc()))
                    .thenExtra()
                    .putInt("intent.action.freeze.status", mPostMan.getStatusDesc());
        }
        navigation.start();
    }

    private void initWorkOffLayout(){
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        workOffFragment =  new WorkOffFragment(getActivity());
        transaction.add(R.id.work_container, workOffFragment);
        transaction.commit();
    }


    /**
     * Switches to the working state instantly, without animation; used to show the initial state
     * from getWorkStatus.
     */
    private void workOn() {
        mBtnWorkOff.setVisibility(View.VISIBLE);
        mBtnWorkOn.setVisibility(View.GONE);
        mWorkOffLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Switches to the off-duty state instantly and reloads the off-duty panel.
     */
    private void workOff() {
        mBtnWorkOff.setVisibility(View.GONE);
        mBtnWorkOn.setVisibility(View.VISIBLE);
        mWorkOffLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        workOffFragment.refresh();
    }

    /**
     * Posting to the button defers the animation until after pending layout. Only mBtnWorkOn
     * moves: over 500 ms it travels from its own spot to the work-off spot shifted 15 dp up and
     * left, spins once and shrinks to 0.67. For example, with the on button at (100, 900), the off
     * button at (500, 1400) and 15 dp = 45 px, it moves to (455, 1355). The button is unclickable
     * while the animation runs.
     */
    private void startWorkOnAnimation() {
        updateWorkButtonsLocation();
        Log.d("startWorkOnAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        mBtnWorkOn.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(

                        ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOnLocation[0], mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15))
                        , ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOnLocation[1], mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15))
                        , ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0, 360)
                        ,ObjectAnimator.ofFloat(mBtnWorkOn,"scaleX",1.0f,0.67f)
                        ,ObjectAnimator.ofFloat(mBtnWorkOn,"scaleY",1.0f,0.67f)
                );
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBtnWorkOn.setClickable(true);
                        // After the animation the real work-off button replaces the moved one. The
                        // moved button is left at its end position while it is hidden.
                        mBtnWorkOff.setVisibility(View.VISIBLE);
                        mBtnWorkOn.setVisibility(View.GONE);
                        mWorkOffLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        });
    }

    /**
     * Reverse of startWorkOnAnimation, still animating mBtnWorkOn, which the start listener makes
     * visible while the off button is hidden. It goes from the shifted off position back to its
     * own spot and grows back to full scale.
     */
    private void startWorkOffAnimation() {
        updateWorkButtonsLocation();
        Log.d("startWorkOffAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        mBtnWorkOff.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(

                        ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15),mBtnWorkOnLocation[0] )
                        , ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15), mBtnWorkOnLocation[1])
                        , ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0, 360)
                        ,ObjectAnimator.ofFloat(mBtnWorkOn,"scaleX",0.67f,1.0f)
                        ,ObjectAnimator.ofFloat(mBtnWorkOn,"scaleY",0.67f,1.0f)
                );
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);
                        // Refreshing at the start lets the off-duty panel load while the 500 ms
                        // animation runs, before it becomes visible at the end.
                        workOffFragment.refresh();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBtnWorkOn.setClickable(true);
                        mBtnWorkOff.setVisibility(View.GONE);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mWorkOffLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);

                    }
                });
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        });
    }

    /**
     * Only the y values are reset; the x values stay as recorded at layout.
     */
    private void updateWorkButtonsLocation(){
        mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
        mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a push arriving after the view is gone would update an adapter and views
        // that no longer exist.
        ACCSPushManager.unregisterListener(pushListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so it counts once per fragment instance rather than once per view
        // recreation.
        CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "Page_CNDTakingSDK_ToTake");
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.reset(false);
        }
        getWorkStatus();
        getHandleStatus();
    }

    private TreeMap<String, String> getHandleStatusParams() {
        TreeMap<String, String> params = new TreeMap<>();
        // Only the method key is sent; unlike the other two builders, no courier id or session is
        // added.
        params.put("method", "milavan.guoguo.delivery.userinfo");
        return params;
    }

    /**
     * status is 1 for work-on and 0 for work-off, sent as online_state. The courier id comes from
     * the stored user info and is added, together with the session code, only when a session
     * exists.
     */
    private TreeMap<String, String> getUpdateWorkStatusParams(int status) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.online.update");
        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if(session != null) {
            params.put("courier_id", user.getUserId());
            params.put("session_code", session.getSession());
        }
        params.put("online_state", String.valueOf(status));
        return params;
    }

    private TreeMap<String, String> getQueryWorkStatusParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.online.query");
        Session session = CourierSDK.instance().accountService().session();
        if(session != null) {
            // Here the courier id comes from the session's getCnUserID, not from the user info as
            // in getUpdateWorkStatusParams.
            params.put("courier_id", session.getCnUserID());
            params.put("session_code", session.getSession());
        }
        return params;
    }
}
