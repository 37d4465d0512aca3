/*
 * Holds the gateway API names and version strings that the request code passes when it calls
 * remote mtop interfaces. The class has only static final String constants, with no methods or
 * state. Entries usually come in pairs, an API name and a matching _VERSION string. A caller needs
 * both, because a request carries the name and the version as separate fields, as MtopRequestByJs
 * sets them with setApiName and setVersion. Each version is written as its own literal rather than
 * referring to VERSION or VERSION_2, so editing those two constants changes no pair.
 */
package com.weldaro.rider.rpc.api;

/**
 * Mtop接口api列表
 */
public class MtopApi {
    /**
     * api version
     */
    public static final String VERSION = "1.0";
    /**
     * Package-private, unlike VERSION, so only classes in com.weldaro.rider.rpc.api can read it.
     * No pair in this class refers to it, not even COLLECTED_ORDER_LIST_API_VERSION, whose literal
     * has the same text.
     */
    static final String VERSION_2 = "2.0";
    /**
     * 已派送的订单列表card
     */
    public static final String DISPATCHED_ORDER_LIST_API = "mtop.milavan.dwd.card.listdispatched";
    /**
     * Bumping the version for one interface means editing only this literal; other pairs that also
     * hold "1.0" are unaffected because none of them shares a constant.
     */
    public static final String DISPATCHED_ORDER_LIST_API_VERSION = "1.0";

    /**
     * Shares the card prefix of DISPATCHED_ORDER_LIST_API but is a separate interface name with
     * its own version pair, so the two can move to new versions independently.
     */
    public static final String LIST_DISPATCHED_BY_IDS = "mtop.milavan.dwd.card.listdispatchedbyids";
    public static final String LIST_DISPATCHED_BY_IDS_VERSION = "1.0";
    /**
     * 获取联系结果
     */
    public static final String SMS_RESULT_API = "mtop.dwd.order.querygateway.addition.getContactResult";
    public static final String SMS_RESULT_VERSION = "1.0";
    /**
     * 获取已完成列表
     */
    public static final String FINISHED_ORDER_LIST_API = "mtop.dwd.order.querygateway.cangpei.listFinishedV2";
    public static final String FINISHED_ORDER_LIST_API_VERSION = "1.0";
    /**
     * 获取代签收列表
     */
    public static final String COLLECTED_ORDER_LIST_API = "mtop.dwd.order.querygateway.cangpei.listFinishedForOthersV2";
    /**
     * This is the only paired version here set to "2.0"; every other _VERSION literal in this
     * class is "1.0". A request built with VERSION in its place would carry "1.0" rather than
     * "2.0" for this name.
     */
    public static final String COLLECTED_ORDER_LIST_API_VERSION = "2.0";
    /**
     * 历史运单搜索
     */
    public static final String WAYBILL_SEARCH_HISTORY_API = "mtop.cnne.sms.delivery.search.historywaybill";
    public static final String WAYBILL_SEARCH_HISTORY_API_VERSION = "1.0";
    /**
     * 订单搜索 仓配
     */
    public static final String WAYBILL_SEARCH_API = "mtop.dwd.order.querygateway.cangpei.listWithWaybillNoV2";
    /**
     * WAYBILL_SEARCH_API and WAYBILL_SEARCH_HISTORY_API sit under different prefixes, so they are
     * distinct interfaces and each must be paired with its own version constant.
     */
    public static final String WAYBILL_SEARCH_API_VERSION = "1.0";
    /**
     * 扫描识别
     */
    public static final String SCANNER_IDENTIFY_API = "mtop.dwd.order.operation.gateway.jipei.scannerIdentify";
    public static final String SCANNER_IDENTIFY_API_VERSION = "1.0";
    /**
     * 抢单
     */
    public static final String ROB_ORDER_API = "mtop.dwd.order.operation.gateway.jipei.robOrder";
    public static final String ROB_ORDER_API_VERSION = "1.0";
    /**
     * 转单可否取消接口
     */
    public static final String TRANSFER_ORDER_ENABLE_API = "mtop.dwd.order.query.gateway.jipei.orderTransCancelReason";
    public static final String TRANSFER_ORDER_ENABLE_API_VERSION = "1.0";
    /**
     * AOI提醒
     */
    public static final String AOI_REMIND_API = "mtop.cn.cop.delivery.sop.findRemind";
    public static final String AOI_REMIND_VERSION = "1.0";
    /**
     * 完成任务
     */
    public static final String FINISH_ORDER_API = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
    public static final String FINISH_ORDER_API_VERSION = "1.0";

    /**
     * 配送单抢单
     */
    public static final String OBTAIN_ORDER_API = "mtop.dwd.order.operation.gateway.jipei.obtainOrder";
    public static final String OBTAIN_ORDER_API_VERSION = "1.0";
    /**
     * 订单列表Mtop
     */
    public static final String VIEW_ORDER_LIST_API = "mtop.dwd.order.querygateway.jipei.viewOrderList";
    public static final String VIEW_ORDER_LIST_API_VERSION = "1.0";
    /**
     * 查询运单支付金额
     */
    public static final String PAY_AMOUNT_API = "mtop.milavan.tdtradeplatform.order.mailNo.payAmount.query";
    public static final String PAY_AMOUNT_API_VERSION = "1.0";
    /**
     * 自己取消任务接口
     */
    public static final String CANCEL_ORDER_FREE_API = "mtop.dwd.order.operation.gateway.jipei.cancelOrderFree";
    public static final String CANCEL_ORDER_FREE_API_VERSION = "1.0";

    /**
     * 订单详情mtop
     */
    public static final String VIEW_ORDER_DETAIL_API = "mtop.dwd.order.querygateway.jipei.viewOrderDetail";
    public static final String VIEW_ORDER_DETAIL_API_VERSION = "1.0";
    /**
     * 异常订单列表
     */
    public static final String ABORMAL_ORDER_LIST_API = "mtop.dwd.order.querygateway.cangpei.listAbormalV2";
    /**
     * The ABORMAL spelling is part of this name and of the intercept and recover names below, and
     * callers must use it exactly as written.
     */
    public static final String ABORMAL_ORDER_LIST_API_VERSION = "1.0";
    /**
     * 签收确认接口
     */
    public static final String DP_CONFIRM_CORR_ORDER_FINAL = "mtop.milavan.smsx.practice.sign";
    public static final String DP_CONFIRM_CORR_ORDER_FINAL_VERSION = "1.0";

    /**
     * 异常订单拦截
     */
    public static final String ABORMAL_ORDER_INTERCEPT_API = "mtop.milavan.smsx.practice.manual.intercept";
    public static final String ABORMAL_ORDER_INTERCEPT_API_VERSION = "1.0";
    /**
     * 异常订单恢复配送
     */
    public static final String ABORMAL_ORDER_RECOVER_API = "mtop.cnne.sms.sf.waybill.resumeDelivery";
    public static final String ABORMAL_ORDER_RECOVER_API_VERSION = "1.0";

    /**
     * 一键签收 mtop
     */
    public static final String INSPECTION_ONEKEY_SIGN_API = "mtop.cnne.sms.sf.simple.sign";
    public static final String INSPECTION_ONEKEY_SIGN_API_VERSION = "1.0";
    /**
     * 到店接口
     */
    public static final String ARRIVE_SHOP_API = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
    public static final String ARRIVE_SHOP_API_VERSION = "1.0";
    /**
     * 获取订单数量接口
     */
    public static final String LIST_ORDER_COUNT_API = "mtop.dwd.order.querygateway.cangpei.getOrderCountV2";
    /**
     * The lower-case count in this constant's name is part of the identifier, so callers must
     * write LIST_ORDER_count_API_VERSION exactly to pair it with LIST_ORDER_COUNT_API.
     */
    public static final String LIST_ORDER_count_API_VERSION = "1.0";

    /**
     * 批量保存收件人属性
     */
    public static final String BATCH_SAVE_CONSUMER_ATTRIBUTES = "mtop.dwd.order.querygateway.cangpei.batchSaveConsumerAttributes";
    public static final String BATCH_SAVE_CONSUMER_ATTRIBUTES_VERSION = "1.0";
    /**
     * 首页banner展示
     */
    public static final String BANNER_MESSAGE = "mtop.milavan.dwd.tirith.banner.getBannerMessage";
    public static final String BANNER_MESSAGE_VERSION = "1.0";
    /**
     * 学习计划
     */
    public static final String STUDY_PLAN_API = "mtop.milavan.dwd.tmsx.college.plan.notifyquery";
    public static final String STUDY_PLAN_VERSION = "1.0";
    /**
     * 按任务类型查询任务数量
     */
    public static final String WEIGHT_REPORT_API = "mtop.cnne.sms.delivery.query.task.listTaskCountByTaskType";
    /**
     * The stem of this name, with RESULT in it, differs from WEIGHT_REPORT_API. The pairing here
     * follows position in the class rather than matching names.
     */
    public static final String WEIGHT_REPORT_RESULT_VERSION = "1.0";
    /**
     * chatbot常用问题接口
     */
    public static final String QUERY_TASK_LIST_API = "mtop.milavan.extend.copilot.querykeytasklist";
    /**
     * chatbot问题回复接口
     */
    public static final String QUERY_TASK_ORDER_API = "mtop.milavan.extend.copilot.queryTaskOrder";
    /**
     * chatbot常用问题快捷回复接口
     */
    public static final String AI_CHAT_GUIDE = "mtop.milavan.extend.copilot.guide";
    /**
     * chatbot对话接口
     */
    public static final String AI_CHAT_INVOKE = "mtop.milavan.extend.copilot.invoke";
    /**
     * chatbot反馈接口
     */
    public static final String AI_CHAT_FEEDBACK = "mtop.milavan.extend.copilot.feedback";
    /**
     * 催收反馈接口
     */
    public static final String URGE_COLLECT_FEEDBACK = "mtop.milavan.smsx.practice.urgeCollect.feedback";
    /**
     * Shares the urgeCollect path with URGE_COLLECT_FEEDBACK. Neither of these two, nor the
     * chatbot names above, has a _VERSION constant in this class, so any version a request needs
     * for them must come from the caller.
     */
    public static final String GET_FEED_BACK_OPTIONS = "mtop.milavan.smsx.practice.urgeCollect.getFeedbackOptions";
    /**
     * chatbot历史记录查询
     */
    public static final String QUERY_CHAT_HISTORY_API = "mtop.milavan.extend.copilot.historyquery";
    /**
     * chatbot保存对话记录
     */
    public static final String SAVE_CHAT_RECORD_API = "mtop.milavan.extend.copilot.saverecord";
    /**
     * chatbot智能搜索订单
     */
    public static final String QUERY_INTELLIGENT_SEARCH_ORDER_API = "mtop.milavan.extend.copilot.intelligentsearchorder";
    /**
     * 查询可签到班次
     */
    public static final String QUERY_CHECKINABLE_SHIFT = "mtop.milavan.cmp.shift.queryCheckInAbleShift";
    public static final String QUERY_CHECKINABLE_SHIFT_VERSION = "1.0";

    /**
     * Pairs with BATCH_CHECK_IN_VERSION. Both shift names, this and QUERY_CHECKINABLE_SHIFT, live
     * under the same cmp.shift prefix.
     */
    public static final String BATCH_CHECK_IN_API = "mtop.milavan.cmp.shift.batchCheckIn";
    public static final String BATCH_CHECK_IN_VERSION = "1.0";


    /**
     * 盒马订单取货
     */
    public static final String PICK_HEMA_ORDER_API = "mtop.dwd.order.operation.gateway.hema.pickHemaOrder";
    public static final String PICK_HEMA_ORDER_API_VERSION = "1.0";

    /**
     * 扫码接单
     */
    public static final String RECEIVED_ORDER_BY_SCAN_API = "mtop.dwd.order.operation.gateway.jipei.receivedOrderByScan";
    public static final String RECEIVED_ORDER_BY_SCAN_API_VERSION = "1.0";

    /**
     * 图片已上传回调
     */
    public static final String PICTURE_UPLOAD_CALLBACK_API = "mtop.dwd.order.operation.gateway.jipei.pictureUploadedCallback";
    public static final String PICTURE_UPLOAD_CALLBACK_API_VERSION = "1.0";

    /**
     * 可取消确认接口
     */
    public static final String CANCELABLE_API = "mtop.dwd.order.query.gateway.jipei.cancelable";
    public static final String CANCELABLE_API_VERSION = "1.0";

    /**
     * Like CANCELABLE_API above, this name and GET_ORDER_FOOD_LIST_API use the query.gateway path.
     * List calls such as VIEW_ORDER_LIST_API use querygateway instead. The strings must be copied
     * exactly, since the extra dot gives a different API name.
     */
    public static final String GET_FINISH_REASON_API = "mtop.dwd.order.query.gateway.jipei.getFinishReason";
    public static final String GET_FINISH_REASON_API_VERSION = "1.0";

    public static final String GET_ORDER_FOOD_LIST_API = "mtop.dwd.order.query.gateway.jipei.getOrderFoodList";
    public static final String GET_ORDER_FOOD_LIST_API_VERSION = "1.0";
    /**
     * 抢单列表接口
     */
    public static final String ROB_ORDER_LIST_API = "mtop.dwd.order.querygateway.jipei.robOrderList";
    public static final String ROB_ORDER_LIST_API_VERSION = "1.0";
    /**
     * 获取配送点组订单数量接口
     */
    public static final String SITE_GROUP_ORDER_COUNT = "mtop.dwd.order.querygateway.cangpei.querysitegroupordercountv2";
    public static final String SITE_GROUP_ORDER_COUNT_VERSION = "1.0";
    /**
     * 推荐订单列表
     */
    public static final String RECOMMEND_ORDER_LIST_API = "mtop.dwd.order.querygateway.jipei.recommendOrderList";
    public static final String RECOMMEND_ORDER_LIST_API_VERSION = "1.0";

    /**
     * 盒马骑手签收
     */
    public static final String HEMA_RIDER_SIGN_API = "mtop.dwd.order.operation.gateway.hema.hemaRiderSign";
    public static final String HEMA_RIDER_SIGN_API_VERSION = "1.0";

    /**
     * HEMACANCEL_API joins its words with no underscore, unlike HEMA_RIDER_SIGN_API, and must be
     * referenced by that exact spelling.
     */
    public static final String HEMACANCEL_API = "mtop.dwd.order.operation.gateway.hema.hemaCancel";
    public static final String HEMACANCEL_API_VERSION = "1.0";
    /**
     * 扫描订单前检查
     */
    public static final String CHECK_BEFORE_SCAN_ORDER_API = "mtop.milavan.dwd.tirith.rider.society.checkBeforeScanOrder";
    public static final String CHECK_BEFORE_SCAN_ORDER_API_VERSION = "1.0";
    /**
     * 绑定站点类型查询
     */
    public static final String QUERY_BIND_SITE_TYPE_API = "mtop.milavan.dwd.tirith.rider.society.queryBindSiteType";
    public static final String QUERY_BIND_SITE_TYPE_API_VERSION = "1.0";
    /**
     * 解除智能呼叫匹配
     */
    public static final String RELEASE_MATCH_SMART_CALL = "mtop.milavan.tms.wireless.facade.smartcall.release.match";
    public static final String RELEASE_MATCH_SMART_CALL_VERSION = "1.0";

    public static final String TODO_LIST_ORDERLY = "mtop.milavan.dwd.tirith.todolist.listOrderly";
    public static final String TODO_LIST_ORDERLY_VERSION = "1.0";
    /**
     * 查询配送任务数量
     */
    public static final String QUERY_DELIVERY_TASTK_COUNT = "mtop.smsx.sf.service.delivery.task.count";
    /**
     * The TASTK spelling appears in both the name and the version constant, so callers must use it
     * as written to match the pair.
     */
    public static final String QUERY_DELIVERY_TASTK_COUNT_VERSION = "1.0";

    /**
     * Neither MAIL_PRINT_MUTI nor PRINT_WITH_MAILNO has a _VERSION constant here, so a request
     * using either takes its version from elsewhere.
     */
    public static final String MAIL_PRINT_MUTI = "mtop.milavan.smsx.mailno.applymailnoandgetprintcontent";

    public static final String QUERY_HEMA_DETAIL_API = "mtop.dwd.order.querygateway.hema.queryHemaDetail";

    public static final String QUERY_HEMA_DETAIL_API_VERSION = "1.0";

    /**
     * Pairs with QUERY_RECEIVE_POINT_BY_AOI_LIST_VERSION. This name uses the query.gateway.cangpei
     * path, while SITE_GROUP_ORDER_COUNT uses querygateway.cangpei.
     */
    public static final String QUERY_RECEIVE_POINT_BY_AOI_LIST = "mtop.dwd.order.query.gateway.cangpei.queryReceivePointByAoiList";
    public static final String QUERY_RECEIVE_POINT_BY_AOI_LIST_VERSION = "1.0";

    public static final String PRINT_WITH_MAILNO = "mtop.milavan.smsx.getprintcontent";

    public static final String LIST_HEMA_REJECT_REASON_API = "mtop.dwd.order.querygateway.hema.listHemaRejectReason";

    public static final String LIST_HEMA_REJECT_REASON_API_VERSION = "1.0";
}
