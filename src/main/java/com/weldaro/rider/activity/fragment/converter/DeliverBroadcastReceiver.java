/*
 * Handles broadcasts for the delivery screens by switching on the int extra "action_intent". Most
 * cases look up cached order items in offline group 2, change them in place (remarks, call
 * records, virtual-number data), and then ask the IDeliverRefresh listener to redraw one item or
 * whole pages 0 to 3. Other cases start a call, show a reminder notification, restart the async
 * task queue, or fetch an SOP reminder remotely and open a page from its result. Because the
 * listener may be null, every redraw goes through helpers that skip it in that case. Any exception
 * thrown while handling a case is caught and dropped in onReceive.
 */
package com.weldaro.rider.activity.fragment.converter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.base.IDeliverRefresh;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.foundation.base.IOrder;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.constants.NetworkType;
import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.store.TaskDbHelper;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.OfflineUtil;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.BizManager;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.CommunicationBean;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.weldaro.rider.model.SopRemind;
import com.weldaro.rider.ordermap.helper.MapHelper;
import com.weldaro.rider.service.LocationUtils;
import com.weldaro.rider.ui.widget.WaybillFloatView;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliverBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used as the Context for utilities, notifications and the RPC executor, and as the launch
     * point for jumps and pages.
     */
    private Activity activity;
    /**
     * May be null; redraws then become no-ops and the current tab is taken as WAIT_SEND.
     */
    private IDeliverRefresh refreshListener;

    /**
     * Page indexes passed to the listener; refreshAll and case 117 use the same values 0 to 3 as
     * literals.
     */
    private static final int WAIT_SEND = 0;
    private static final int SIGNED_BY_OTHER = 1;
    private static final int ABNORMAL = 2;
    private static final int SIGNED = 3;

    public DeliverBroadcastReceiver(Activity activity, IDeliverRefresh refreshListener){
        this.activity = activity;
        this.refreshListener = refreshListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null){
            return;
        }

        // Read once before dispatch, so case 103 decides by the tab shown when the broadcast
        // arrived.
        int currentTabIndex = refreshListener!=null? refreshListener.getCurrentTabIndex():WAIT_SEND;

        try {

            // A missing extra gives 0, which matches no case and falls to default.
            int action_intent = intent.getIntExtra("action_intent", 0);

            String groupId;
            CangPeiOrderItem item;
            switch (action_intent) {
                // Redraws pages 0 and 3 only.
                case 122: {
                    refresh(WAIT_SEND);
                    refresh(SIGNED);
                }
                break;
                case 121: {
                    refreshAll();
                }
                break;
                case 103: {
                    groupId = intent.getStringExtra("groupId");
                    // The item is changed first and redrawn afterwards, so the redraw shows the
                    // new call state.
                    updateCallStatus(intent.getIntExtra("type", 0),groupId,currentTabIndex);
                    refreshOneForWaitSend(groupId);
                }
                break;
                case 105: {
                    try {
                        String feature = intent.getStringExtra("feature");
                        SmartCallRecord smartCallRecord = JsonUtils.parseObject(feature,SmartCallRecord.class);
                        if(smartCallRecord==null) {
                            // A null record returns from onReceive entirely, not just from this
                            // case.
                            return;
                        }

                        List<String> groupIdList = JsonUtils.jsonToArray(intent.getStringExtra("groupIdList"), String.class);
                        if(groupIdList!=null && groupIdList.size()>0) {
                            int msgSubType = intent.getIntExtra("msgSubType", 0);
                            // Only the first group id updates the call cache, and only when
                            // msgSubType is 1; every listed id still gets its item updated below.
                            if(msgSubType == 1) {
                                PhoneCallUtil.updateCallCache(groupIdList.get(0), smartCallRecord);
                            }
                            for(String id : groupIdList){
                                // Ids not found in group 2 are skipped silently.
                                item = findOrderInWaitSend(id);
                                if(item == null){
                                    continue;
                                }
                                updateAttributesDTO(item,true,smartCallRecord.displayIntent);
                                item.smartCallRecord = smartCallRecord;

                                // The feature JSON is parsed again for each id so that absent keys
                                // can be told apart: a missing "callStatusN" gives -1, which
                                // updateCommunicationItem treats as keep the old value.
                                JSONObject jsonObject = JSON.parseObject(feature);
                                int newCallStatus = jsonObject.containsKey("callStatusN") ? jsonObject.getIntValue("callStatusN") : -1;
                                int validCall = jsonObject.containsKey("validCall") ? jsonObject.getIntValue("validCall") : -1;
                                int tinyPhoneDegrade = jsonObject.containsKey("tinyPhoneDegrade") ? jsonObject.getIntValue("tinyPhoneDegrade") : -1;
                                updateCommunicationItem(item, jsonObject.getString("tinyPhone"), null, tinyPhoneDegrade, newCallStatus, validCall, jsonObject.getString("effectiveMsg"));

                                refreshOneForWaitSend(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: {
                    String quickRemark = intent.getStringExtra("quickRemark");
                    String userMark = intent.getStringExtra("userMark");
                    groupId = intent.getStringExtra("groupId");

                    // A non-null quickRemark, even an empty one, selects the waybill-remark scene;
                    // otherwise userMark is written as a consumer remark, and a null userMark
                    // leaves the item unchanged.
                    boolean isQuickRemark = quickRemark != null;
                    item = findOrderInWaitSend(groupId);
                    if (item != null) {
                        updateAttributesDTO(item, isQuickRemark, isQuickRemark ? quickRemark : userMark);
                        refreshOneForWaitSend(item);
                    }
                }
                break;
                case 118: {
                    groupId = intent.getStringExtra("groupId");
                    updateCommunicationDTO(intent, groupId);
                }
                break;
                case 107: {
                    groupId = intent.getStringExtra("groupId");
                    refreshOneForWaitSend(groupId);
                }
                break;
                case 102: {
                    OfflineUtil.updateOrderIdSet(activity);
                    groupId = intent.getStringExtra("groupId");
                    refreshOneForWaitSend(groupId);
                }
                break;
                case 100: {
                    OfflineUtil.updateOrderIdSet(activity);
                    groupId = intent.getStringExtra("groupId");
                    item = findOrderInWaitSend(groupId);
                    if (item != null) {
                        refreshOneForWaitSend(item);
                    } else {
                        refresh(SIGNED_BY_OTHER);
                    }
                }
                break;
                case 112: {
                    OfflineUtil.updateOrderIdSet(activity);
                    HashMap abnormalMap = (HashMap<String, Object>) intent.getSerializableExtra("action_params");
                    String status = (String) abnormalMap.get("status");
                    boolean abnormalFinish = (TextUtils.equals(status, "finish"));
                    List abnormalList = (List) abnormalMap.get("list");
                    // Only a "finish" status with a non-empty list redraws anything.
                    if (abnormalFinish) {
                        if (abnormalList != null && abnormalList.size() > 0) {
                            for (Object abnormalObj : abnormalList) {
                                String abnormalGroupId = "";
                                // List entries may arrive as a HashMap or as a fastjson
                                // JSONObject; any other type, or a missing groupId, yields an
                                // empty id and is skipped.
                                if(abnormalObj instanceof HashMap){
                                    Object object  = ((HashMap) abnormalObj).get("groupId");
                                    abnormalGroupId = object==null?"":object.toString();
                                }else if(abnormalObj instanceof JSONObject){
                                    abnormalGroupId = ((JSONObject) abnormalObj).getString("groupId");
                                }
                                if(!TextUtils.isEmpty(abnormalGroupId)) {
                                    refreshOneForWaitSend(abnormalGroupId);
                                }
                            }
                        }
                    }
                }
                break;
                case 123: {
                    refresh(WAIT_SEND);
                }
                break;
                case 120:{
                    List<String> groupIdList = JsonUtils.jsonToArray(intent.getStringExtra("groupIdList"), String.class);
                    if(groupIdList != null && groupIdList.size() > 0){
                        for(String id : groupIdList){
                            refreshOneForWaitSend(id);
                        }
                        // The notification is tied to the first id only, and it is shown only if
                        // that order is still found after the redraws.
                        final CangPeiOrderItem cangPeiOrderItem = findOrderInWaitSend(groupIdList.get(0));
                        if(cangPeiOrderItem != null){
                            NotifyManager.getInstance().show2DispatchNotify(activity, "催派提醒", "你有派件任务客户已催派，请及时查看", new WaybillFloatView.NotifyAction() {
                                @Override
                                public void gotoWeex(String tabjumptype) {
                                    // An order group with more than one order id opens the
                                    // selection view; one or none opens the detail view.
                                    if(cangPeiOrderItem.orderIds != null && cangPeiOrderItem.orderIds.size() > 1){
                                        JumpUtil.jumpToSelected(activity, cangPeiOrderItem, true);
                                    }else{
                                        JumpUtil.jumpToDetail(activity, cangPeiOrderItem, false);
                                    }
                                }
                            });
                        }
                    }

                }
                break;
                case 106: {
                    List<String> groupIdList = JsonUtils.jsonToArray(intent.getStringExtra("groupIdList"), String.class);
                    if(groupIdList != null && groupIdList.size() > 0){
                        for(String id : groupIdList){
                            refreshOneForWaitSend(id);
                        }
                    }
                }
                break;
                case 116: {
                    HashMap abnormalMap = (HashMap<String, Object>) intent.getSerializableExtra("action_params");
                    TextUtils.equals((String) abnormalMap.get("status"), "finish");
                }
                break;
                case 108:
                    MapHelper.getInstance().refreshSiteLatLng();
                    LocationUtils.refreshSiteLatLng();
                    BizManager.getInstance().checkUser();
                    refreshAll();
                    break;
                case 110:
                    refreshAll();
                    break;
                case 117:
                    refresh(0);
                    break;
                case 109:
                    // A call needs a BaseActivity; with any other activity the broadcast is
                    // ignored.
                    if(activity instanceof BaseActivity){
                        signCall((BaseActivity)activity, intent.getStringExtra("groupId"));
                    }
                    break;
                case 119: {
                    groupId = intent.getStringExtra("groupId");
                    refreshOneForWaitSend(groupId);
                }
                break;
                case 111:{//重新检查网络，释放队列

                    NetStatusModel netStatusModel = NetStatusDetector.getInstance(activity).getNetStatus();
                    Map<String, List<TaskContract.TaskModel>> taskGroup = TaskDbHelper.getInstance(activity).getTaskGroup(String.valueOf(CNLoginManager.getCnAccountId()));
                    // The queue is restarted only when the network is neither 2G nor absent and at
                    // least one task group is stored for the logged-in account. Example: on 4G
                    // with no stored tasks nothing starts.
                    if (netStatusModel.type != NetworkType.NETWORK_2G && netStatusModel.type != NetworkType.NETWORK_NO&& taskGroup.keySet().size() > 0) {
                        AsyncTaskManager.getInstance(activity).init(String.valueOf(CNLoginManager.getCnAccountId()));
                        AsyncTaskManager.getInstance(activity).start();
                    }
                }
                break;
                case 113:{
                    String aoiRemindGroupId =intent.getStringExtra("groupId");
                    String aoiRemindWaybillNo =intent.getStringExtra("waybillNo");
                    String aoiRemindPlatformShopId =intent.getStringExtra("platformShopId");
                    // Needs groupId and platformShopId; waybillNo may be null.
                    aoiRemind(aoiRemindGroupId,aoiRemindWaybillNo,aoiRemindPlatformShopId);
                }
                break;
                default:
                    break;
            }
        }catch (Exception e){

        }
    }

    private void refreshAll(){
        refresh(0);
        refresh(1);
        refresh(2);
        refresh(3);
    }

    /**
     * Returns without redrawing when the id is empty or the group is missing. When the virtual
     * number is empty, the item is only redrawn and left unchanged, so expire time and status
     * extras are ignored in that case.
     */
    private void updateCommunicationDTO(Intent intent, String groupId) {
        if(TextUtils.isEmpty(groupId) || intent == null){
            return;
        }
        CangPeiOrderItem item = findOrderInWaitSend(groupId);
        if(item == null){
            return;
        }

        String tinyPhone = intent.getStringExtra("tinyPhone");
        if(TextUtils.isEmpty(tinyPhone)){
            refreshOneForWaitSend(groupId);
            return;
        }

        String expireTime = intent.getStringExtra("expireTime");

        // Missing int extras default to -1, the keep-old-value marker of updateCommunicationItem.
        int tinyPhoneDegrade = intent.getIntExtra("tinyPhoneDegrade", -1);

        int newCallStatus = intent.getIntExtra("callStatus", -1);

        int validCall = intent.getIntExtra("validCall", -1);

        updateCommunicationItem(item, tinyPhone, expireTime, tinyPhoneDegrade, newCallStatus, validCall, intent.getStringExtra("effectiveMsg"));
        refreshOneForWaitSend(item);
    }

    /**
     * 更新订单的伪号等通讯信息，空值或-1时保留原值
     *
     * @param tinyPhone 伪号
     * @param expireTime 失效时间
     * @param tinyPhoneDegrade 伪号降级原因
     */
    private void updateCommunicationItem(CangPeiOrderItem item, String tinyPhone, String expireTime, int tinyPhoneDegrade, int newCallStatus, int validCall, String effectiveMsg) {
        // The bean is created on first use, so after this call the item always holds one.
        CommunicationBean communicationDTO = item.communicationDTO;
        if(communicationDTO == null){
            communicationDTO = new CommunicationBean();
            item.communicationDTO = communicationDTO;
        }
        // Example: tinyPhone "" with newCallStatus 3 keeps the stored number and sets callStatus
        // to 3.
        communicationDTO.tinyPhone = TextUtils.isEmpty(tinyPhone) ? communicationDTO.tinyPhone : tinyPhone;
        communicationDTO.expireTime = TextUtils.isEmpty(expireTime) ? communicationDTO.expireTime : expireTime;
        communicationDTO.tinyPhoneDegrade = tinyPhoneDegrade == -1 ? communicationDTO.tinyPhoneDegrade : tinyPhoneDegrade;
        communicationDTO.callStatus = newCallStatus == -1 ? communicationDTO.callStatus : newCallStatus;
        communicationDTO.validCall = validCall == -1 ? communicationDTO.validCall : validCall;
        if (!TextUtils.isEmpty(effectiveMsg)) {
            communicationDTO.effectiveMsg = effectiveMsg;
        }
    }

    /**
     * Updates the first attribute whose scene matches and whose source is 1, or appends one with
     * source 1 if none exists. Tags with other sources are never touched, so a source-2 tag for
     * the same scene stays as it is. isWayBill picks the waybill-remark scene; false picks the
     * consumer-remark scene.
     */
    private void updateAttributesDTO(CangPeiOrderItem item, boolean isWayBill, String tagValue){
        // A null value is a no-op, which callers rely on when the chosen remark extra is absent.
        if(item == null || tagValue == null){
            return;
        }
        if (item.orderConsumerAttributesDTO == null) {
            item.orderConsumerAttributesDTO = new ArrayList<OrderConsumerAttributes>();
        }
        boolean containsTag = false;
        for (OrderConsumerAttributes tag : item.orderConsumerAttributesDTO) {
            String actionScene = isWayBill ? "TO_DELIVER_WAYBILL_REMARK" : "TO_DELIVER_CONSUMER_REMARK";
            if (TextUtils.equals(tag.scenesCode, actionScene) && tag.source == 1) {
                containsTag = true;
                tag.tagValue = tagValue;
                break;
            }
        }
        if (!containsTag) {
            OrderConsumerAttributes orderConsumerAttributes = new OrderConsumerAttributes();
            orderConsumerAttributes.scenesCode = isWayBill?"TO_DELIVER_WAYBILL_REMARK":"TO_DELIVER_CONSUMER_REMARK";
            orderConsumerAttributes.tagValue = tagValue;
            orderConsumerAttributes.source = 1;
            item.orderConsumerAttributesDTO.add(orderConsumerAttributes);
        }
    }

    private String getClientRmark(CangPeiOrderItem item){
        for (OrderConsumerAttributes tag : item.orderConsumerAttributesDTO) {
            String actionScene = "TO_DELIVER_WAYBILL_REMARK";
            if (TextUtils.equals(tag.scenesCode, actionScene) && tag.source == 2) {
                return tag.tagValue;
            }
        }
        return null;
    }

    /**
     * If the group is not in group 2, the user is asked by toast to dial manually instead.
     */
    private void signCall(BaseActivity activity, String groupId){
        CangPeiOrderItem bean = findOrderInWaitSend(groupId);
        if(bean != null){
            PhoneCallUtil.orderCall(activity, bean);
        }else{
            Toast.makeText(activity, "请手动选择拨号", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isConfirmSignOffline(Context context) {
        boolean result = false;
        try {
            if (context != null) {
                ConfigModel config = ConfigCenter.getConfigByHandleNameAndKey(context, "DWD_SWITCH", "FEATURE_SWITCH");
                if (config != null) {
                    String url = config.getPage_url();
                    if (!TextUtils.isEmpty(url)) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(url);
                        if (jsonObject != null && jsonObject.containsKey("confirmSignOffline") && jsonObject.getIntValue("confirmSignOffline") == 1) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Sends the SOP reminder request without a progress dialog, then reacts only to a usable
     * popup; RPC errors are ignored. Empty groupId or platformShopId sends nothing.
     */
    private void aoiRemind(final String groupId,final String waybillNo,final String platformShopId){
        if(TextUtils.isEmpty(groupId)||TextUtils.isEmpty(platformShopId)){
            return;
        }
        // Resolved once, outside the request builder, and captured by it.
        final String cnAccountId= String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId());
        MtopRpcExcutor<SopRemind> mtopRpcExcutor = new MtopRpcExcutor<SopRemind>(activity, SopRemind.class, null) {
            @Override
            public CNMtopRequest excute(Object... params) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.cn.cop.delivery.sop.findRemind");
                request.setVersion("1.0");
                Map<String, String> stringObjectMap = new HashMap<>();
                stringObjectMap.put("sopType","4");//固定值 4
                stringObjectMap.put("sopOrderFlowStage","6");//固定值 6
                stringObjectMap.put("orderGroupId",groupId);//制单号
                stringObjectMap.put("channelId",platformShopId);//平台号

                stringObjectMap.put("cnID",cnAccountId);//骑手ID
                stringObjectMap.put("waybillNo",waybillNo);//运单号
                stringObjectMap.put("cityId",DwdRiderApplication.getInstance().getCityId());//城市ID
                request.dataParams = stringObjectMap; // 请求数据
                return request;
            }
            @Override
            public void onRpcFinish(SopRemind resultModel, Object... params) {
                try{
                    if(resultModel.nativePopupDTO==null){
                        return;
                    }
                    List<SopRemind.NativePopupDTO.QaContentDTO> qaContentDTOList= resultModel.nativePopupDTO.qaContentDTOList;
                    if(qaContentDTOList ==null||qaContentDTOList.size()==0){
                        return;
                    }
                    SopRemind.NativePopupDTO.QaContentDTO qaContentDTO = qaContentDTOList.get(0);
                    String sopRemindRule="";
                    String path="";
                    String extInfo = resultModel.nativePopupDTO.extInfo;
                    // The popup needs non-empty extInfo and a first QA entry with at least one
                    // option; any missing part ends quietly.
                    if (TextUtils.isEmpty(extInfo)) {
                        return;
                    } else {
                        if (qaContentDTO == null) {
                            return;
                        } else {
                            if (qaContentDTO.options == null || qaContentDTO.options.size() <= 0) {
                                return;
                            }
                        }
                    }

                    com.alibaba.fastjson.JSONObject extInfoObject = com.alibaba.fastjson.JSONObject.parseObject(extInfo);
                    // bizType 1 opens the native reminder page with the first QA entry serialized
                    // into the URL. Every other value, including a missing bizType read as 0,
                    // builds an H5 link whose host depends on the online or pre-release
                    // environment.
                    if (extInfoObject != null && extInfoObject.getIntValue("bizType") == 1) {
                        sopRemindRule = JsonUtils.toJSONString(qaContentDTO);

                        path="views/cnCangpei/CangpeiListNative/nativeSopRemind.js";
                        FlashWeexManager.getInstance().startTransActivity(activity, path + "?sopRemindRule=" + urlEncode(sopRemindRule) + "&sopRemindOrderGroupId=" + groupId+"&weex_vc_color=" + "clear");
                    } else {
                        StringBuffer linkUrl = new StringBuffer();
                        if (MilavanConfig.getInstance().getEnv() == MilavanEnv.ONLINE) {
                            linkUrl.append("https://page.milavan.com");
                        } else {
                            linkUrl.append("https://page-pre.milavan.com");
                        }
                        linkUrl.append("/courier-products/dwd-road-area-map/index.html?isWindvane=true&sopOrderFlowStage=6&sopType=4")
                                .append("&orderGroupId=" + groupId)
                                .append("&channelId=" + platformShopId)
                                .append("&waybillNo=" + (waybillNo == null ? "" : waybillNo))
                                .append("#/aoi-sop");

                        // Failures while parsing extInfo or opening a page are caught and dropped.
                        HxRouterSdk.getInstance().openPage(linkUrl.toString(), null);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onRpcException(int code, String msg, String rawMsg, Object... params) {
            }
        };
        mtopRpcExcutor.setShowProgressDialog(false);
        mtopRpcExcutor.start();

    }

    /**
     * "%" is pre-escaped before standard UTF-8 form encoding. Example: "a%b" becomes "a%25b" and
     * then "a%2525b". An exception returns "".
     */
    private static String urlEncode(String text){
        try {
            text = text.replace("%", "%25");
            return URLEncoder.encode(text,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Items are changed only when tab 0 is current. Type 1 writes a recognising placeholder as the
     * waybill remark and sets smart call status 2, creating the record if needed. Type 2 sets
     * status 2 only on an existing aliqin record. On tab 1 page 1 is redrawn; other tabs and types
     * do nothing.
     */
    private void updateCallStatus(int type, String groupId, int currentTabIndex){
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        if(currentTabIndex == 0){
            switch (type){
                case 1:
                    CangPeiOrderItem item1 = findOrderInWaitSend(groupId);
                    if(item1 != null){
                        updateAttributesDTO(item1, true, "智能呼叫识别中...");
                        SmartCallRecord curCallRecord = item1.smartCallRecord;
                        if(curCallRecord == null){
                            curCallRecord = new SmartCallRecord();
                            item1.smartCallRecord = curCallRecord;
                        }
                        curCallRecord.callStatus = 2;
                    }
                    break;
                case 2:
                    CangPeiOrderItem item2 = findOrderInWaitSend(groupId);
                    if(item2 != null){
                        AliQinRecord aliqinRecord = item2.aliqinRecord;
                        if(aliqinRecord != null){
                            aliqinRecord.callStatus = 2;
                        }
                    }
                    break;
            }
        }else if(currentTabIndex == 1){
            refresh(SIGNED_BY_OTHER);
        }
    }

    /**
     * Looks the id up through the group object rather than getOrderById. A missing group or a
     * non-CangPeiOrderItem entry redraws nothing.
     */
    private void refreshOneForWaitSend(String groupId){
        OrderGroup orderGroup = OfflineManager.getInstance().getGroup(2);
        if(orderGroup == null){
            return;
        }
        IOrder iOrder = orderGroup.getOrder(groupId);
        if(iOrder instanceof CangPeiOrderItem){
            refreshOneForWaitSend((CangPeiOrderItem)iOrder);
        }
    }

    /**
     * Returns null both for an unknown id and for an entry of another IOrder type.
     */
    private CangPeiOrderItem findOrderInWaitSend(String groupId){
        IOrder order = OfflineManager.getInstance().getOrderById(2, groupId);
        if(order instanceof CangPeiOrderItem){
            return (CangPeiOrderItem)order;
        }else{
            return null;
        }
    }

    private void refreshOneForWaitSend(CangPeiOrderItem item){
        if(refreshListener != null){
            refreshListener.refreshOneForWaitSend(item);
        }
    }

    private void refresh(int pageIndex){
        if(refreshListener != null){
            refreshListener.refresh(pageIndex);
        }
    }
}
