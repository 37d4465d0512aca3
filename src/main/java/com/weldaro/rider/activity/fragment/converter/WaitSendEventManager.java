/*
 * Builds the row view holders and one shared click listener for wait-to-send order lists, and
 * turns each row action into a phone call, a page jump, a one-key signing request or a quick-mark
 * remark. createVHolder wraps a fresh proxy around the listener from waitSendItemCLickListener,
 * which is cached against the activity that last asked for it. A remark picked in the quick-mark
 * popup flows through submitWill, which edits the item's remark attribute in memory and announces
 * the change through OfflineManager. quickMark then queues the same text as an offline request for
 * the server.
 */
package com.weldaro.rider.activity.fragment.converter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.viewholder.DeliveringVHolder;
import com.milavan.component.offline.OfflineManager;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineSdk;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.fragment.delivering.proxy.WaitSendOrderProxyImpl;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.activity.fragment.delivering.util.OrderInfoFillUtil;
import com.weldaro.rider.activity.fragment.delivering.util.OrderTagUtils;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.dialog.InputCodeDialog;
import com.weldaro.rider.dialog.QuickMarkPopup;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.Attribute;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitSendEventManager {
    /**
     * Used as the log tag when the one-key signing request fails.
     */
    private final static String TAG = WaitSendEventManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the cached
     * listener and popup below.
     */
    private static WaitSendEventManager instance;

    /**
     * Cached listener shared by every view holder built for the same activity; replaced together
     * with waitSendActivity.
     */
    private ItemClickListener waitSendListener;
    /** The activity that waitSendListener was built for. */
    private BaseActivity waitSendActivity;
    private WaitSendEventManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers; only the first call
     * constructs one.
     */
    public static synchronized WaitSendEventManager getInstance() {
        if (instance == null) {
            instance = new WaitSendEventManager();
        }
        return instance;
    }

    /**
     * The listener is attached only when the activity is a BaseActivity; for any other
     * FragmentActivity this method sets no click listener on the proxy.
     */
    public DeliveringVHolder createVHolder(final FragmentActivity activity, boolean showViewType) {
        WaitSendOrderProxyImpl proxy = new WaitSendOrderProxyImpl(activity);
        if(activity instanceof BaseActivity){
            proxy.setOnItemClickListener(waitSendItemCLickListener((BaseActivity)activity));
        }
        final boolean isShow = showViewType;
        return new DeliveringVHolder(proxy) {

            @Override
            public void cacheView(SmartViewHolder holder) {
                // The parent caches the row views first, so showViewType runs on views that
                // already exist; it is applied again each time a holder caches its views.
                super.cacheView(holder);
                showViewType(isShow);
            }
        };
    }

    /**
     * Holds the most recently opened popup; each quickMark call replaces it, and the popup
     * callbacks dismiss whatever popup this field holds when they run.
     */
    private QuickMarkPopup quickMarkPopup;
    /**
     * The listener is built on the first call and again whenever another activity asks for it.
     * Calls with the same activity return it unchanged.
     */
    public ItemClickListener waitSendItemCLickListener(final BaseActivity activity){
        // Activities are compared by reference, so a new instance of the same activity class gets
        // a new listener bound to it.
        if (waitSendListener == null || waitSendActivity != activity) {
            waitSendActivity = activity;
            waitSendListener = new ItemClickListener() {
                @Override
                public void groupClick(View view, Aoi group, int position) {
                }

                @Override
                public void callClick(CangPeiOrderItem item, View view) {
                    PhoneCallUtil.doPhone(activity, item);
                    // The chain name marks grouped calls, e.g. totalOrderCount 3 gives "p_call1"
                    // and 1 gives "p_call0".
                    InsightUtil.beginChain("p_call" + (item.totalOrderCount > 1 ? 1 : 0), item.orderSource, item.groupId);
                }

                @Override
                public void showVoiceResult(CangPeiOrderItem item) {
                    JumpUtil.jumpToVoiceResult(activity, item);
                }

                @Override
                public void showGroupTimeTipsClick(View view, Aoi group, int position) {
                    JumpUtil.jumpToGroupTimeTips(activity);
                }

                @Override
                public void quickMark(View view, final CangPeiOrderItem item) {
                    // The tapped view's current text becomes the popup's starting mark; a
                    // non-TextView or null text gives an empty string.
                    String tempMark = "";
                    if (view instanceof TextView) {
                        CharSequence s = ((TextView) view).getText();
                        tempMark =  (s != null) ? s.toString() : "";
                    }
                    quickMarkPopup = new QuickMarkPopup(activity, new QuickMarkPopup.ItemClickListenerDwd() {
                        @Override
                        public void rightOnClick(CangPeiOrderItem item, String leftMark, String rightMark,
                                                 int position, int isShowUnit) {
                            // A right-hand choice with that prefix opens the input dialog with
                            // request code 1001 and the group id instead of saving; every other
                            // choice is saved at once. Both paths close the popup.
                            if (rightMark.startsWith("自定义")) {
                                InputCodeDialog.actionToInputDialog(activity, 1001,
                                        item.groupId, leftMark);
                                if (quickMarkPopup != null) {
                                    quickMarkPopup.dismissDialog();
                                }
                            } else {
                                submitWill(activity, item, leftMark, rightMark, isShowUnit, view);
                                if (quickMarkPopup != null) {
                                    quickMarkPopup.dismissDialog();
                                }
                            }

                            // Logged for every right-hand choice, including those that only open
                            // the input dialog.
                            Map<String, Object> extraMap = new HashMap<>();
                            extraMap.put("leftMark",leftMark);
                            extraMap.put("rightMark",rightMark);
                            extraMap.put("waybillNo",item.waybillNo);
                            extraMap.put("count",item.totalOrderCount);
                            InsightUtil.appendAction("quickMarkPopup-right",extraMap);
                        }

                        @Override
                        public void leftOnClick(CangPeiOrderItem item, String leftMark, int isShowUnit) {
                            // 2 saves the left mark alone, 3 opens the input dialog with a fixed
                            // label, 4 saves empty marks and so clears the remark text; any other
                            // value does nothing and leaves the popup open.
                            switch (isShowUnit) {
                                case 2:
                                    submitWill(activity, item, leftMark, "", isShowUnit, view);
                                    if (quickMarkPopup != null) {
                                        quickMarkPopup.dismissDialog();
                                    }
                                    break;

                                case 3:
                                    InputCodeDialog.actionToInputDialog(activity, 1001,
                                            item.groupId, "其他");
                                    if (quickMarkPopup != null) {
                                        quickMarkPopup.dismissDialog();
                                    }

                                    break;

                                case 4:
                                    submitWill(activity, item, "", "", isShowUnit, view);
                                    if (quickMarkPopup != null) {
                                        quickMarkPopup.dismissDialog();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }, item, tempMark);
                    // The popup is anchored to the view that was tapped.
                    if (quickMarkPopup != null) {
                        quickMarkPopup.showPopupWindow(view);
                    }
                }

                @Override
                public void gotoDetail(CangPeiOrderItem item, View view, int position, Aoi group) {
                    JumpUtil.gotoDetail(activity, item);
                }

                @Override
                public void toPayView(CangPeiOrderItem item) {
                    JumpUtil.jumpToPayView(activity, item);
                }

                @Override
                public void orderOperateClick(CangPeiOrderItem item, int position, View view, Aoi group) {
                    // A null item is ignored here, though orderExceptionClick has no such guard.
                    if(item == null){
                        return;
                    }

                    // Inspection orders are handled before all other rules and always return:
                    // several order ids open the selection page, a single order is signed directly
                    // with a one-element waybill list.
                    if (OrderTagUtils.isInspectionOrder(item)) {
                        if (null != item.orderIds && item.orderIds.size() > 1) {
                            // 验件多订单，进入按钮点击多订单一起签收页
                            JumpUtil.jumpToSelected(activity, item, true);
                        } else {
                            // 验件单订单，直接点击签收按钮
                            List<String> waybillList = new ArrayList<>();
                            waybillList.add(item.waybillNo);
                            MtopRequestUtil.requestInspectionOneKeySign(waybillList, new IAction<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    HxUiComponentSdk.getInstance().toast("一键签收成功");
                                    // After the success toast, a broadcast with action code 122
                                    // lets registered receivers refresh their order lists; a
                                    // failure to send is only printed.
                                    try {
                                        Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
                                        intent.putExtra("action_intent", 122);
                                        DwdApplication.getInstance().sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String error, String msg) {
                                    // The error code is logged, but only the message is shown to
                                    // the rider.
                                    Log.e(TAG, "onFail: " + error + "," + msg);
                                    HxUiComponentSdk.getInstance().toast(msg);
                                }
                            });
                        }
                        return;
                    }
                    // 组类型 5、99 且非部分拦截：查看拦截
                    boolean isSpecial = item.groupType == 5 ||
                            item.groupType == 99;
                    // A partial intercept on a type 5 or 99 group falls through, and the
                    // !isSpecial tests below then skip the pickup and exchange branches, leaving
                    // only the later checks and the default signing path.
                    if(isSpecial&&item.partIntercept!= 1){
                        HxPanoramaSdk.getInstance().dotting("查看拦截");
                        JumpUtil.jumpToDetail(activity, item , false);
                        return;
                    }
                    // Within this branch the order matters: several order ids win first, then
                    // groupType 1001 goes to detail, e.g. groupType 1001 with expressType 1 and
                    // one order opens detail rather than the door-return sign page. Otherwise
                    // expressType 1 maps to DOOR_RETURN_TAKE and anything else to
                    // DOOR_CHANGE_TAKE.
                    if(!isSpecial&&(item.expressType == 1 || item.expressType==2||1001 == item.groupType)){
                        HxPanoramaSdk.getInstance().dotting("确认取件");
                        if(null != item.orderIds && item.orderIds.size()>1){
                            JumpUtil.jumpToSelected(activity,item,true);
                        }else if(1001 == item.groupType){//跳详情页
                            JumpUtil.jumpToDetail(activity,item,false);
                        }else{
                            JumpUtil.gotoWeexSign(activity,item,
                                    (item.expressType == 1 ? "DOOR_RETURN_TAKE":"DOOR_CHANGE_TAKE"));
                        }
                        return;
                    }

                    // Exchange orders always go to the selection page, whatever their order count.
                    if(!isSpecial&&(item.expressType == 4)){
                        HxPanoramaSdk.getInstance().dotting("上门换");
                        JumpUtil.jumpToSelected(activity ,item ,true);
                        return;
                    }

                    // Reached only by orders not matched above, so the inspection and pickup rules
                    // take precedence over these tag checks.
                    if (OrderTagUtils.isHaoKa(item)) {
                        JumpUtil.jumpToDetail(activity, item, false);
                        HxPanoramaSdk.getInstance().dotting("去激活");
                        return;
                    }

                    if (OrderTagUtils.is3C(item)) {
                        JumpUtil.jumpToDetail(activity, item, false);
                        HxPanoramaSdk.getInstance().dotting("3c");
                        return;
                    }

                    // Default signing: several order ids go to selection, signReturnControl 2
                    // forces the detail page, anything else opens the SIGN page.
                    HxPanoramaSdk.getInstance().dotting("签收");
                    if (null != item.orderIds && item.orderIds.size() > 1) {
                        JumpUtil.jumpToSelected(activity, item, true);
                    } else if (item.signReturnControl == 2) {
                        JumpUtil.jumpToDetail(activity, item, false);
                    } else {
                        JumpUtil.gotoWeexSign(activity, item, "SIGN");
                    }
                }

                @Override
                public void orderExceptionClick(CangPeiOrderItem item, int position, View view) {
                    // The false and true flags differ from orderOperateClick's selection and
                    // detail calls, marking these jumps as exception handling.
                    if (null != item.orderIds && item.orderIds.size() > 1) {
                        JumpUtil.jumpToSelected(activity, item, false);
                    } else {
                        JumpUtil.jumpToDetail(activity, item, true);
                    }
                }
            };

            // This runs only when the listener is built, not on every call.
            OrderInfoFillUtil.getSmartCallStatus();
        }
        // Returns the cached listener when the activity has not changed.
        return waitSendListener;
    }

    /**
     * The text joins both marks with a dash only when both are present, e.g. "A","B" gives "A-B",
     * "A","" gives "A", and "","B" gives "" because the right mark alone is dropped.
     */
    private void submitWill(Context context, CangPeiOrderItem item, String leftMark, String rightMark, int isShowUnit, View view) {
        String willText;
        if (!TextUtils.isEmpty(leftMark) && !TextUtils.isEmpty(rightMark)) {
            willText = leftMark + "-" + rightMark;
        } else {
            willText = TextUtils.isEmpty(leftMark) ? "" : leftMark;
        }
        if (item.orderConsumerAttributesDTO == null) {
            item.orderConsumerAttributesDTO = new ArrayList<>();
        }

        // The first remark attribute with source 1 is overwritten in place; only when none exists
        // is one appended, so repeated marks do not pile up entries.
        boolean notNeedAdd = false;
        for (OrderConsumerAttributes userAttribute : item.orderConsumerAttributesDTO) {
            if(TextUtils.equals(userAttribute.scenesCode, "TO_DELIVER_WAYBILL_REMARK") && userAttribute.source ==1){
                userAttribute.tagValue = willText;
                notNeedAdd = true;
                break;
            }
        }
        if(!notNeedAdd) {
            OrderConsumerAttributes userAttribute = new OrderConsumerAttributes();
            userAttribute.scenesCode = "TO_DELIVER_WAYBILL_REMARK";
            userAttribute.tagValue = willText;
            userAttribute.source = 1;
            item.orderConsumerAttributesDTO.add(userAttribute);
        }
        LogAgent.logEvent(context, "DWD_ADD_REAMRK", willText);
        // The edited item is published as a diff of kind 2 so offline-backed views can pick up the
        // new remark before the server confirms it.
        Diff diff = new Diff();
        diff.update(item);
        OfflineManager.getInstance().notifyDiff(2, diff);
        // The server copy is saved separately through the offline task queue.
        quickMark(willText, item.groupId);
    }

    /**
     * Builds a gateway request with api name, version and params; the attribute list is stored in
     * params as a JSON string, not as a nested array.
     */
    private void quickMark(String newContent, String groupId) {
        JSONObject data = new JSONObject();
        data.put("api","mtop.dwd.order.querygateway.cangpei.batchSaveConsumerAttributes");
        data.put("version","1.0");
        JSONObject params = new JSONObject();

        Attribute attr = new Attribute();
        attr.targetType = "WAYBILL_IDENTITY";
        attr.value = newContent;
        attr.groupId = groupId;
        List<Attribute> attrList = new ArrayList<>();
        attrList.add(attr);

        params.put("attributes",JsonUtils.toJSONString(attrList));
        data.put("params",params);

        // Both callbacks are empty, so the task's result is not acted on and the in-memory remark
        // set by submitWill stays either way.
        HxOfflineSdk.getInstance().addTask("quick_mark", data.toJSONString(), new CallBack<String, String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(String task, String errorCode, String errorMsg) {

            }
        });
    }
}
