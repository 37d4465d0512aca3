/*
 * Drives an empty-state panel: refreshStatus starts shift, task and site-binding loads, and each
 * completion reposts resetView to the main thread. resetView picks a CangPeiActionModal from the
 * user's cached state and pushes its texts and button onto the EmptyView. The chosen modal stays
 * in a field that onClick later reads, so the button acts on whichever modal resetView stored
 * last. An optional listener hears the button type before onClick navigates by it.
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.milavan.component.base.Action;
import com.milavan.component.ui.EmptyView;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.BannerExtra;
import com.weldaro.rider.model.CangPeiActionModal;
import com.weldaro.rider.model.QueryBindSiteTypeResult;
import com.weldaro.rider.model.TaskData;

public class Empty implements View.OnClickListener {

    EmptyView view = null;
    Activity activity = null;
    /**
     * Modal chosen by the last resetView run; onClick reads its buttonType and taskDetail, and it
     * stays null until the first run.
     */
    CangPeiActionModal cangPeiStatusModal = null;

    /**
     * Bound to the main looper, so work posted through it runs on the main thread whatever thread
     * the load callbacks arrive on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Optional; receives the button type before onClick navigates.
     */
    private Action<Integer> statusClickListener;

    /**
     * Only sets the button style and binds the shared Tasks instance to the activity; nothing is
     * shown until refreshStatus runs.
     */
    public Empty(EmptyView view, Activity activity) {
        this.view = view;
        this.view.setBtnStyle(false);
        this.activity = activity;
        Tasks.getCurrent().bind(activity);
    }

    /**
     * Rebuilds the modal from cached state without loading anything: service or formal users are
     * driven by shift data, others by the bind-site type with Tasks as fallback, and the result is
     * then applied to the view.
     */
    private void resetView(){
        cangPeiStatusModal = new CangPeiActionModal();
        if(UserInfoManager.getInstance().isServiceOrFormal()){
            BannerExtra data = ShiftTime.getCurrent().getData();
            // A positive shift count hands the choice to ShiftTime.dealShiftCheck; missing data or
            // a count of zero falls back to the scan button, type 3.
            if(data != null && data.shiftNum > 0){
                cangPeiStatusModal = ShiftTime.getCurrent().dealShiftCheck();
            }else{
                cangPeiStatusModal.buttonText = "扫码领件";
                cangPeiStatusModal.imageType = 1;
                cangPeiStatusModal.buttonType = 3;
            }
        }else{
            // 如果是已入职，先展示扫码领件，再判断入职相关逻辑
            try{
                // The type string selects a fixed modal: HAS_ONBOARDING gives type 3,
                // NEED_ONBOARDING type 9, ONBOARDING type 10 with tips, ZXDB no button but tips; a
                // null result or any other type uses the Tasks data.
                QueryBindSiteTypeResult queryBindSiteTypeResult = UserInfoManager.getInstance().getQueryBindSiteTypeResult();
                // 如果是已经入职
                if (queryBindSiteTypeResult != null && "HAS_ONBOARDING".equals(queryBindSiteTypeResult.type)) {
                    cangPeiStatusModal.buttonText = "扫码领件";
                    cangPeiStatusModal.imageType = 1;
                    cangPeiStatusModal.buttonType = 3;
                } else if (queryBindSiteTypeResult != null && "NEED_ONBOARDING".equals(queryBindSiteTypeResult.type)) {
                    cangPeiStatusModal.buttonText = "扫码加入站点";
                    cangPeiStatusModal.imageType = 1;
                    cangPeiStatusModal.buttonType = 9;
                }else if (queryBindSiteTypeResult != null && "ONBOARDING".equals(queryBindSiteTypeResult.type)) {
                    cangPeiStatusModal.buttonText = "查看审批进度";
                    cangPeiStatusModal.tips = "已在入场审批流程中";
                    cangPeiStatusModal.imageType = 1;
                    cangPeiStatusModal.buttonType = 10;
                }else if (queryBindSiteTypeResult != null && "ZXDB".equals(queryBindSiteTypeResult.type)) {
                    // Empty button text makes the view hide the button below.
                    cangPeiStatusModal.buttonText = "";
                    cangPeiStatusModal.imageType = 1;
                    cangPeiStatusModal.tips = "暂无待派送订单";
                } else {
                    // Any exception in this block is swallowed, leaving whatever modal was
                    // assigned before it, usually the fresh default from the top.
                    cangPeiStatusModal = Tasks.getCurrent().getData();
                }
            }catch (Exception e){
            }

        }

        if(cangPeiStatusModal != null && view != null){
            view.setSubHint(cangPeiStatusModal.subTips);
            // A non-empty text shows the button with this panel as its click handler; otherwise
            // the button is hidden with no handler.
            if(!TextUtils.isEmpty(cangPeiStatusModal.buttonText)){
                view.setBtn(true, cangPeiStatusModal.buttonText, this);
            }else{
                view.setBtn(false, cangPeiStatusModal.buttonText, null);
            }

            // Empty tips leave the status as set by an earlier run rather than clearing it.
            if (!TextUtils.isEmpty(cangPeiStatusModal.tips)) {
                view.setStatus(false, true, cangPeiStatusModal.tips);
            }

        }
    }

    /**
     * Posting queues each reset behind pending main-thread work, so resets from several callbacks
     * apply one at a time in the order they were posted.
     */
    private void resetViewOnMain(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetView();
            }
        });
    }

    /**
     * Shows cached state at once, then starts the shift or task load, chosen by the same user
     * check as resetView, plus the bind-site load; each completion reposts a reset, so one call
     * can redraw the panel up to three times.
     */
    public void refreshStatus(){
        resetViewOnMain();
        if(UserInfoManager.getInstance().isServiceOrFormal()){
            ShiftTime.getCurrent().loadData(new Action<BannerExtra>() {
                @Override
                public void onAction(BannerExtra obj) {
                    resetViewOnMain();
                }
            });
        }else{
            Tasks.getCurrent().loadTasks(new Action<TaskData>() {
                @Override
                public void onAction(TaskData obj) {
                    resetViewOnMain();
                }
            });
        }

        UserInfoManager.getInstance().loadBindSite(new Action<QueryBindSiteTypeResult>() {
            @Override
            public void onAction(QueryBindSiteTypeResult obj) {
                resetViewOnMain();
            }
        });
    }

    /**
     * Does nothing until a modal exists; otherwise notifies the listener with the button type,
     * then navigates by it, and types outside the switch only reach the listener.
     */
    @Override
    public void onClick(View v) {
        if (cangPeiStatusModal == null) {
            return;
        }
        if(statusClickListener != null){
            statusClickListener.onAction(cangPeiStatusModal.buttonType);
        }
        switch (cangPeiStatusModal.buttonType){
            case 3:
                ScanOrder.jump(activity);
                break;
            //没有体现总任务，直接去店内揽件
            case 4:
                JumpUtil.toShopTask(activity);
                break;
            case 5:
                // Types 5 and 6 open the same shop task detail; without taskDetail they return
                // after the listener was already notified.
                if(cangPeiStatusModal.taskDetail == null){
                    return;
                }
                JumpUtil.toShopTaskDetail(activity, cangPeiStatusModal.taskDetail.transporterId);
                break;
            case 6:
                if(cangPeiStatusModal.taskDetail == null){
                    return;
                }
                JumpUtil.toShopTaskDetail(activity, cangPeiStatusModal.taskDetail.transporterId);
                break;
            case 7:
                // Type 7 only asks the EmptyView to refresh itself.
                view.doRefresh();
                break;
            case 8:
                // Type 8 starts a shift check-in, passing false.
                ShiftTime.getCurrent().shiftCheckIn(false);
                break;
            case 9:
                JumpUtil.scanToJoinSite(activity);
                break;
            case 10:
                toApproval();
                break;
        }
    }

    /**
     * Opens the approval page for the current flow, formatting the bind-site flowId into a page
     * template and handing the result to the router; the default is kept when the result or its
     * flowId is null.
     */
    public void toApproval(){

        String flowId = "";
        QueryBindSiteTypeResult queryBindSiteTypeResult = UserInfoManager.getInstance().getQueryBindSiteTypeResult();
        if(queryBindSiteTypeResult!=null && queryBindSiteTypeResult.flowId!=null){
            flowId = queryBindSiteTypeResult.flowId;
        }
        // The PREPARE environment selects the first template, every other environment the second;
        // each has one %s placeholder that String.format fills with flowId.
        String url = MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE?"https://page-pre.rider.example/recruit-web-app/rider-app-recruit/web/index.html?isWindvane=true&flowId=%s#/zxdb-approve"
                :"https://page.rider.example/recruit-web-app/rider-app-recruit/web/index.html?isWindvane=true&flowId=%s#/zxdb-approve";

        String url2 = String.format(url,flowId);
        HxRouterSdk.getInstance().openPage(url2, null);
    }

    public static final int VERTICAL_OFFSET = 100;


    /**
     * Holds one listener; each call replaces the previous one, and passing null stops
     * notification.
     */
    public void setStatusClickListener(Action<Integer> action){
        statusClickListener = action;
    }
}
