/*
 * Backs the grab-order list. A VolleyLoader fetches the available task groups, each OrderGroup is
 * bound to a TakingOrderViewHolder, and the row's grab view calls pickOrderIfCan. Groups whose
 * first task has a short time window get a confirmation dialog with a five-second countdown; other
 * groups are requested at once through pickOrderImmediately, which uses mPickOrderRequest to guard
 * against a second request while one is in flight. On success the group is removed, and the app
 * either opens sender detail for a single task or switches HomeActivity to its order list. On
 * failure a message is shown, and reset(true) may be called. removeGroupOrTask prunes tasks that
 * were taken elsewhere.
 */
package com.milavan.sdk.taking.takelist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.device.DevUtils;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderGroupResponse;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PorgressBarHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.user.api.ApiLocationParam;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TakingOrderAdapter extends ListRecyclerViewAdapter<OrderGroup> {

    private static final String TAG = "TakingOrderAdapter";

    /**
     * The host fragment supplies the Activity for dialogs and progress, the Context for request
     * params, and the isPresent check that stops the countdown.
     */
    private TakingOrderFragment fragment;
    /**
     * This field is non-null while a grab request is in flight. Taps are ignored until either
     * callback clears it.
     */
    private JsonObjectRequest mPickOrderRequest;
    private PorgressBarHelper progress;
    /**
     * Seconds left on the confirmation countdown. restartDialogSeconds sets it back to 5, and
     * pickTimer decrements it on each tick.
     */
    private int pickTimeCount = 5;
    /**
     * Posts the countdown ticks; removeCallbacksAndMessages(null) cancels every pending tick at
     * once.
     */
    private Handler handler = new Handler();


    public TakingOrderAdapter(TakingOrderFragment fragment) {
        this.fragment = fragment;
        progress = new PorgressBarHelper(fragment.getActivity());
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new TakingOrderViewHolder(context, parent, R.layout.cn_item_taking_order);
    }

    /**
     * Returns true only when the whole group leaves the list. For a group of size 3, a push
     * listing 1 task id gives 1 < 3, so only that task is removed, the list is refreshed and false
     * is returned. A push listing 3 ids removes the whole group and returns true. The result is
     * also false when the id list is null or no group matches. Only the first matching group is
     * handled.
     */
    public boolean removeGroupOrTask(TokeTask tokeTask){
        boolean isTaken = false;
        if(tokeTask.getTaskIdList() != null){
            OrderGroup grabGroup ;
            for (int i = 0 ; i < getList().size(); i++ ){
                grabGroup = getList().get(i);
                if(grabGroup.getTaskGroupId().equalsIgnoreCase(tokeTask.getTaskGroupId())){ //find the the group
                    // The number of taken ids is compared with the group's declared size, not with
                    // the current taskList size.
                    if(tokeTask.getTaskIdList().size() < grabGroup.getGroupSize()){ //排单了，不是全部被抢完， 只是其中一个Task被抢了
                        List<OrderTask> taskList = grabGroup.getTaskList().getTaskDto();
                        // Walking backwards lets remove(taskIndex) run without skipping the element
                        // that shifts into slot taskIndex.
                        for(int taskIndex = taskList.size()-1; taskIndex >= 0; taskIndex--) {
                            for( long taskId : tokeTask.getTaskIdList()){
                                if(taskId == taskList.get(taskIndex).taskId){  // OrderTask:Group内的小task
                                    taskList.remove(taskIndex);
                                    // Each task row is removed at most once, even if an id appears
                                    // twice in the push.
                                    break;
                                }
                            }
                        }
                        // If every task in the group was taken one by one, the group is removed as
                        // a whole and counted as taken.
                        if (taskList.isEmpty()) {
                            removeItem(grabGroup);
                            isTaken = true;
                            return isTaken;
                        }
                        notifyDataSetChanged();
                        return isTaken;
                    } else {
                        removeItem(grabGroup);
                        isTaken = true;
                        return isTaken;
                    }
                }
            }
        }
        return isTaken;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        final OrderGroup taskGroup = getList().get(position);
        if (holder instanceof TakingOrderViewHolder) {
            ((TakingOrderViewHolder)holder).setTaskGroup(taskGroup);
            ((TakingOrderViewHolder)holder).getPickOrderView().setTag(taskGroup);
            ((TakingOrderViewHolder)holder).getPickOrderView().setOnClickListener(pickOrderListener);
        }
    }


    @Override
    protected int getHeaderViewCount() {
        // A single header row is reserved, filled by the empty View from onCreateHeaderViewHolder.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new View(parent.getContext()));
    }

    View.OnClickListener pickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "grab");
            Object tag = v.getTag();
            if (tag != null) {
                final OrderGroup taskGroup = (OrderGroup) tag;
                pickOrderIfCan(taskGroup);
            }
        }
    };

    /**
     * One dialog is reused across taps. It is created on first use and dismissed before being
     * shown again.
     */
    private Dialog pickDialog ;
    private void pickOrderIfCan(final OrderGroup taskGroup) {
        OrderTask firstTask = taskGroup.getFirstTask();
        if (firstTask != null) {
            // The window is compared in milliseconds against 30 minutes (1,800,000). A task from
            // 10:00 to 10:20 gives 1,200,000, which shows the confirmation dialog. A task from
            // 10:00 to 11:00 gives 3,600,000, which is grabbed at once.
            boolean needBooking = firstTask.carryoutEndTime - firstTask.carryoutStartTime > 30 *60 * 1000;
            if (!needBooking) {
                if (pickDialog == null) {
                    pickDialog = new Dialog(fragment.getActivity(), R.style.CNCustomdialog);
                    pickDialog.setContentView(R.layout.cn_custom_dialog_pick_sure);
                } else {
                    if(pickDialog.isShowing())
                        pickDialog.dismiss();
                }
                // The listener is set again on every tap, so confirming grabs the group from the
                // latest tap, not the group the dialog was first built for.
                pickDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickDialog.dismiss();
                        pickOrderImmediately(taskGroup) ;
                    }
                });

                pickDialog.show();
                // The countdown restarts each time the dialog is shown.
                restartDialogSeconds();
            } else {
                pickOrderImmediately(taskGroup) ;
            }

        }
    }

    /**
     * Starting at 5, the first run shows "5", posts itself one second later and drops the count to
     * 4. Runs continue down to "1", and the next run, at count 0, dismisses the dialog without
     * reposting, about five seconds after it was shown. If the fragment is gone, every pending
     * tick is cancelled instead.
     */
    Runnable pickTimer = new Runnable() {
        @Override
        public void run() {
            if(fragment!=null && fragment.isPresent()) {
                if (pickTimeCount > 0) {
                    // pickDialog exists here because restartDialogSeconds is only called from
                    // pickOrderIfCan after the dialog is created.
                    TextView text = (TextView) pickDialog.findViewById(R.id.cn_dialog_seconds);
                    text.setText(String.valueOf(pickTimeCount));
                    handler.postDelayed(pickTimer, 1000);
                } else {
                    if(pickDialog!=null && pickDialog.isShowing()){
                        pickDialog.dismiss();
                    }
                }
                pickTimeCount--;
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    private void restartDialogSeconds(){
        pickTimeCount = 5;
        // Pending ticks are cleared first so that two timers never decrement the same count.
        handler.removeCallbacksAndMessages(null);
        handler.post(pickTimer);
    }

    private void pickOrderImmediately(final OrderGroup taskGroup){
        // While a request is pending, further grab taps do nothing, including confirmations from
        // the dialog.
        if (mPickOrderRequest == null) {
            progress.showProgressDialog("抢单中...");
            mPickOrderRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_applytask_response",
                    getTakingParams(taskGroup), new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseSuccess(JSONObject response) {
                    try {
                        if (response.has("is_success")) {
                            if (response.getBoolean("is_success")) {
                                /**
                                 * 抢单成功后 直接移除
                                 * 组内只有1单 orderGroup.getGroupSize() == 1 时，直接进入 SenderDetail
                                 */
                                removeItem(taskGroup);
                                // The local taskGroup reference still holds the removed group's
                                // data for this size check.
                                if(taskGroup.getGroupSize() == 1){
                                    OrderTask oneTask = taskGroup.getFirstTask();
                                    navigateToSenderDetail(fragment.getContext(), oneTask);
                                } else {
                                    ((HomeActivity)(fragment.getActivity())).setOrderListTabSelectedAndRefresh();
                                }
                            } else {
                                handlePickError(response);
                            }
                        } else {
                            handlePickError(response);
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed; the finally block still clears the
                        // progress and the in-flight guard.
                        e.printStackTrace();
                    } finally {
                        // Clearing the guard here lets the next tap send a new request, even after
                        // an exception.
                        progress.dismissProgressDialog();
                        mPickOrderRequest = null;
                    }
                }

                @Override
                public void onResponseFailed(SimpleMsg errorResponse) {
                    // The original response may be null; handlePickError falls back to a generic
                    // message in that case.
                    handlePickError(errorResponse.getOriginResponse());

                    progress.dismissProgressDialog();
                    mPickOrderRequest = null;
                }
            });
            mPickOrderRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mPickOrderRequest);
        }
    }

    private void navigateToSenderDetail(Context context, OrderTask task) {
        Phoenix.navigation(context, "taking_sender_detail")
                .appendQueryParameter("order_id", task.orderId)
                .appendQueryParameter("from_taking", "true")
                .ifIntentNonNullSendTo(new IntentReceiver() {
                    @Override
                    public void onReceived(@NonNull Intent intent) {
                        fragment.getActivity().startActivityForResult(intent, 2);
                    }
                });
    }

    /**
     * A null response, or one without error_response, shows the generic failure text. Otherwise
     * sub_msg is shown, with the same text as its default. Sub-codes for a missing, taken or
     * cancelled task call reset(true) before the toast.
     */
    private void handlePickError(@Nullable JSONObject response){
        if(response==null){
            Toasts.showShort("抢单失败");
            return;
        }
        JSONObject errorResponse = response.optJSONObject("error_response");
        if (errorResponse == null) {
            Toasts.showShort("抢单失败");
            return;
        }
        String subMsg = errorResponse.optString("sub_msg", "抢单失败");
        /**
         * remove list if need
         */
        String subCode = errorResponse.optString("sub_code");
        if(!TextUtils.isEmpty(subCode)) {
            Log.e("抢单失败", subCode);
            switch (subCode) {
                case "GRASP_TASK_IS_NOT_EXITS":
                case "TASK_HAVE_BEEN_GRASPED":
                case "TASK_HAVE_BEEN_CANCELED":
                    reset(true);
                    break;
            }
        }

        Toasts.showShort(subMsg);
    }

    /**
     * A null group yields only the method, app and device fields. courier_id and cp_code are added
     * only when a session exists.
     */
    protected TreeMap<String, String> getTakingParams(OrderGroup taskGroup) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.applytask");
        if (taskGroup != null ) {
            Log.d(TAG, "param taskGroup: " + taskGroup);
            params.put("task_group", taskGroup.getTaskGroupId());
            params.put("group_task_size", String.valueOf(taskGroup.getGroupSize()));
       }

        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (session != null) {
            params.put("courier_id", session.getCnUserID());
            params.put("cp_code", user.getCpCode());
        }
            // These three fields are sent whether or not a session exists.
            params.put("app_name", "Android SDK");
            params.put("biz_desc", "Android SDK抢单");
            params.put("device_info", DevUtils.getDevInfoJson(fragment.getContext()));

        return params;
    }

    @Override
    public VolleyLoader getNetworkLoader() {

        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.graborder.getavailabletasklist";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String,String> params = new TreeMap<>();
                params.put("page_index", "0");
                params.put("page_size", "100");
                Session session = CourierSDK.instance().accountService().session();
                if (session != null) {
                    params.put("receiver_id", session.getCnUserID());
                }
                // The anonymous subclass is created only to read its latitude, longitude and
                // location-type fields.
                ApiLocationParam locationParam = new ApiLocationParam() {
                    @Override
                    public String methodName() {
                        return null;
                    }
                };
                params.put("latitude", String.valueOf(locationParam.latitude));
                params.put("longitude", String.valueOf(locationParam.longitude));
                params.put("location_type", String.valueOf(locationParam.locationType));
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jo) {
                // isEnd follows hasNext from the response. An empty or missing group list also
                // ends paging, and any parse exception ends paging instead of propagating.
                ResultList rl = new ResultList<OrderGroup>();
                try {
                    if (jo != null) {
                        OrderGroupResponse listData = JSON.parseObject(jo.toString(), OrderGroupResponse.class);
                        rl.setIsEnd(! listData.isHasNext());

                        if (listData.getTaskGroupList() != null) {
                            List<OrderGroup> orderGroups = listData.getTaskGroupList().getTaskGroupDispatchRecordDto();
                            if (orderGroups != null && ! orderGroups.isEmpty()) {
                                rl.setListData(orderGroups.toArray(new OrderGroup[orderGroups.size()]));
                            } else {
                                rl.setIsEnd(true);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    rl.setIsEnd(true);
                }
                return rl;
            }
        };
    }
    
}
