/*
 * Catalogue of page addresses for the hybrid page router. Most entries are script paths relative
 * to a page bundle, with %s placeholders that String.format fills in the order they appear in the
 * query. String.format inserts values verbatim, so a value containing '&', '=' or '#' changes the
 * query's structure unless it is encoded before formatting. The single method, nativeGoToDeposit,
 * is the only code here that opens anything: it reads the current environment from MilavanConfig
 * and hands a full wallet URL to HxRouterSdk.
 */
package com.weldaro.rider.config;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;

public class WeexPageRouter {

    public static final String PAGE_PERSONAL_INFO = "account/PersonalCenterView.js";

    /**
     * Both start-work templates take one jumpFrom value. The report and smile variants differ only
     * in the identification script they load.
     */
    public static final String PAGE_REPORT_START_WORK = "identification/ReportStartWork.js?jumpFrom=%s";
    public static final String PAGE_SMILE_START_WORK = "identification/SmileStartWork.js?jumpFrom=%s";

    public static final String PAGE_ACCOUNT_CENTER = "account/AccountCenterView.js";

    /**
     * filterState is the only placeholder, so exactly one argument is needed.
     */
    public static final String PAGE_ACCOUNT_DETAIL = "account/AccountDetailsView.js?filterState=%s";
    /**
     * 资格等级
     */
    public static final String PAGE_RECEIVING_QUALIFICATION = "order/SelectRiderTypeView.js?channel=pageRefresh&from=%s";


    //按环境打开保证金钱包页面
    public static void nativeGoToDeposit(){
        // Only MilavanEnv.PREPARE selects the pre host; every other environment value opens the
        // production page. Both URLs put the query before the "#/" fragment, so any added query
        // parameter must go before the fragment.
        final String url;
        // The environment is read on every call, so a change of environment takes effect the next
        // time the wallet is opened.
        if (MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE) {
            // Same path and query as the production URL below; only the host differs.
            url = "https://page-pre.milavan.com/courier-products/dwd-wallet/web/index.html?accountTypeSearch=bail&isWindvane=true#/";
        } else {
            url = "https://page.milavan.com/courier-products/dwd-wallet/web/index.html?accountTypeSearch=bail&isWindvane=true#/";
        }
        // Receives whichever full URL the branch above chose, with null as the second argument.
        HxRouterSdk.getInstance().openPage(url,null);
    }

    /**
     * 保证金充值
     */
    public static final String PAGE_DEPOSIT_RECHARGE = "account/depositView/DepositRechargeView.js";

    /**
     * 保证金充值
     */
    public static final String DEPOSIT_RECHARGE_VIEW = "account/depositView/DepositRechargeView.js";
    /**
     * 保证金列表
     */
    public static final String DEPOSIT_VIEW = "account/depositView/DepositView.js";

    /**
     * 口碑&交易统计
     */
    public static final String RULE_CNTER_VIEW = "account/breakRules/BreakRulesListView.js";
    /**
     * Has no placeholders, so it is passed to the router as is.
     */
    public static final String TRADE_STATISTICS_PAGE = "account/IncomeExpenseListView.js";
    /**
     * 首页订单列表
     */
    public static final String PAGE_ORDER_LIST = "homeOrder/HomeOrderList.js";

    /**
     * 快递订单详情页
     */
    public static final String PAGE_EXPRESS_ORDER_DETAIL = "express/ExpressOrderDetails.js" +
            "?orderId=%s";

    /**
     * 驾驶证预览/行驶证预览
     */
    public static final String PAGE_DRIVER_LICENSE_PREVIEW = "riderCenter/DrivingReviewFailView.js";
    /**
     * Opens TravelReviewFailView, while the similarly named PAGE_DRIVER_LICENSE_PREVIEW opens
     * DrivingReviewFailView; the two constants are easy to swap by mistake.
     */
    public static final String PAGE_DRIVING_LICENSE_PREVIEW = "riderCenter/TravelReviewFailView.js";

    /**
     * 职能等级详情页
     */
    public static final String PAGE_LEVEL_EQUITY = "account/myGrowth/MyGrowthView.js";

    /**
     * 选择城市
     */
    public static final String PAGE_CHOOSE_CITY = "riderCenter/SelectCityView.js?" +
            "channel=%s&cityId=%s&cityName=%s";

    /**
     * 扩展列表
     */
    public static final String EXTEND_LIST_VIEW = "extend/ExtendListView.js";

    /**
     * 超级骑士打call页
     */
    public static final String SUPER_RIDER_CARE_PAGE = "superRider/SuperRiderPlanView.js";

    /**
     * 体检信息认证预览
     */
    public static final String PAGE_HEALTH_CERTIFICATION_PREVIEW = "riderCenter/HealthReviewFailView.js";

    /**
     * 运营申述
     */
    public static final String PAGE_OPERATION_DETAIL = "riderVoice/OperationDetailView.js?workorderId=%s&orderId=%s&isFromOrderDetail=%s";

    /**
     * The query is fully fixed. It differs from the notification center entry below in script,
     * source value and the extra selectedStatus and routePop parameters.
     */
    public static final String PAGE_ANNOUNCEMENT = "notificationCenter/NotificationListView.js?source=tips&selectedStatus=0&routePop=1";//1.公告

    /**
     * One fixed source parameter and no placeholders.
     */
    public static final String PAGE_NOTIFICATION_CENTER = "notificationCenter/NotificationView.js?source=messagecenter";//2.消息

    /**
     * 手机号核验
     */
    public static final String PAGE_MOBILE_IDENTIFY_VERIFY = "modifyTel/TelPicSubmitView.js?workOrderId=%s&isNative=true&goBackView=%s";

    /**
     * 身份信息
     */
    public static final String PAGE_AFFIRM_IDENTITY = "identification/AffirmIdentifyView.js?" +
            "riderInfoData=%s&nativePageUrl=%s";

    /**
     * 骑手是否被封禁
     */
    public static final String PATH_RIDER_FORBIDDEN = "riderCenter/RiderForbiddenView.js";

    /**
     * 保险平台
     */
    public static final String PAGE_MY_INSURANCE = "insurance/MyInsuranceView.js";

    /**
     * 骑手主页引导
     */
    public static final String PAGE_MAIN_GUIDE = "main/GuideRiderMainView.js";

    /**
     * 新人频道
     */
    public static final String NEW_CHANNEL_PAGE = "novice/NoviceMainView.js?id=%s";

    /**
     * 盒马主页
     */
    public static final String PAGE_HEMA_MAIN_VIEW = "heMa/hemaMainView.js?weexActivityType=4";

    /**
     * 超距离
     */
    public static final String PAGE_BEYOND_DISTANCE = "express/OverDistanceView.js?" +
            "callbackType=%s&orderId=%s&channelName=%s&shopId=%s&orderType=%s&riderLat=%s&riderLng=%s&orderFlowGroupType=%s&points=%s&isExpress=%s&orderPhase=%s&platformId=%s&backAction=1";

    /**
     * 到店引导
     */
    public static final String PAGE_SHOP_GUIDE = "heMa/HemaStoreGuideView.js?shopId=%s";

    /**
     * 盒马订单商品详情
     */
    public static final String PAGE_HEMA_GOODS_DETAIL = "heMa/HemaGoodsInfoView.js?orderId=%s&sourceFromWeex=%s&orderType=%s&channel=pageRefresh";

    /**
     * 盒马商品核对
     */
    public static final String PAGE_HEMA_GOODS_CHECK_SPACE = "heMa/HemaGoodsCheckView.js?orderId=%s&orderType=%s&channel=pageRefresh&from=%s";

    /**
     * 盒马批次详情
     */
    public static final String PAGE_HEMA_BATCH_DETAIL = "heMa/HemaThrowOrderBatchView.js?" +
            "batchNumber=%s&platformId=%s&orderType=%s";

    /**
     * 订单组详情
     */
    public static final String PAGE_FULL_BEI_ORDER_INFO = "orderDetail/OrderGroupDetailView.js?groupId=%s&orderLength=%s";

    /**
     * 选择仓库
     */
    public static final String PAGE_SELECT_JOB = "express/WarehouseIndexView.js?warehouseId=%s&warehouseName=%s";
    /**
     * 转单
     */
    public static final String PAGE_TRANSFER_ORDER = "order/TransferOrderView.js?channel=pageRefresh&from=1&orderId=%s";

    /**
     * 评价
     */
    public static final String PAGE_EVALUATION = "order/RiderEvaluateView.js?orderId=%s";

    /**
     * 无责取消
     */
    public static final String PAGE_NO_FAULT_CANCEL = "order/OrderTransCancelView.js?cityId=%s&orderId=%s&terminalTm=%s";

    /**
     * Takes capacityId, then referPage. For example, format(PAGE_ORDER_CAPACITY, "12", "home")
     * gives "order/OrderCapacityView.js?capacityId=12&referPage=home".
     */
    public static final String PAGE_ORDER_CAPACITY = "order/OrderCapacityView.js?capacityId=%s&referPage=%s";

    /**
     * 选择快递公司
     */
    public static final String PAGE_SELECT_EXPRESS_COMPANY = "cnCollect/SelectExpressListView.js?companyId=%s";

    /**
     * 骑手站点
     */
    public static final String PAGE_RIDER_STAGE = "riderStation/RiderStationIndexView.js";

    /**
     * 订单包裹详情
     */
    public static final String MILAVAN_ORDER_GROUP = "milavanStation/OrderPackageDetails.js?groupId=%s&orderId=%s";
    /**
     * The retail entries use lower-case file names with a hyphen or underscore and carry no query,
     * so they need no formatting.
     */
    public static final String JIAMENG_RETAIL_WORK_HOME = "retail/home/work-home.js";
    public static final String JIAMENG_RETAIL_DELIVERY = "retail/delivery_list/delivery_list.js";
    /**
     * Has no .js suffix and no query, unlike the page paths around it.
     */
    public static final String TAKING_LIST_TAB_TAG = "tab_curisor_task";

    /**
     * 上门揽收
     */
    public static final String DOOR_COLLECTION = "boc/BocCollectionView.js";

    /**
     * 橙营地
     */
    public static final String PAGE_NEW_ORANGE_CAMP = "orangeCamp/OrangeCampView.js";

    /**
     * 同城配送
     */
    public static final String SAME_CITY = "boc/BocCityDeliveryView.js";

    /**
     * 全能扫描
     */
    public static final String BOC_ALL_SCAN = "views/boc/scan/bocAllScan.js";

    /**
     * 电子秤
     */
    public static final String BOC_BLUETOOTH_SCALE = "views/boc/bluetoothscale/bluetoothscale.js";

    /**
     * 工作台
     */
    public static final String PAGE_WORK_SPACE = "workShop/WorkShopView.js";

    /**
     * 云仓二次配送
     */
    public static final String CANGPEI_SECOND_DISPATCH = "cnCangpei/CangpeiSecondDispatch.js?pageType=%s";

    /**
     * 到店收货签收
     * @param selectedAgingIds 选中订单的agingId，逗号分隔
     */
    public static final String CANGPEI_SIGN_LIST = "cnCangpei/CangpeiSignListView.js?selectedAgingIds=%s";

    /**
     * 扫码服务区交接
     * @param siteId 交接地的siteId
     * @param shopId 交接过来的订单的unionShopId
     * @param transporterId 起始站
     */
    public static final String CANGPEI_SCAN_ORDER = "cnCangpei/scanOrder/ScanOrderView.js?siteId=%s&shopId=%s&transporterId=%s";

    /**
     * Loads the same ScanOrderView script as CANGPEI_SCAN_ORDER but with a different parameter
     * set, filled in this order: from, waybillNo, agentNotifyType, orderId.
     */
    public static final String CANGPEI_SCAN_ORDER_FROM_PRE = "cnCangpei/scanOrder/ScanOrderView.js?from=%s&waybillNo=%s&agentNotifyType=%s&orderId=%s";

    /**
     * 返回件提交页
     * @param siteId 交接地的siteId
     * @param itemData 从列表页面带过来的对应订单的itemData
     */
    public static final String CANGPEI_COLLECTED_SCAN_BACK = "cnCangpei/scanOrder/ScanBackView.js?siteId=%s&itemData=%s";

    /**
     *  云仓搜索历史单号页搜索页
     */
    public static final String PAGE_CANGPEI_SEARCH = "cnCangpei/CangpeiSearchView.js";

    /**
     * 云仓搜索历史单号页面
     */
    public static final String CANGPEI_HISTORYWAYBILL = "cnCangpei/historyWaybill/searchView.js?tab=2";

    /**
     * 云仓列表页
     */
    public static final String PAGE_EXPRESS_CANGPEI = "cnCangpei/CangpeiListView.js";

    /**
     * 快递派单页
     */
    public static final String PAGE_EXPRESS_DISPATCH = "express/ExpressMainView.js?orderType=7";


    /**
     * 云仓订单详情页
     */
    public static final String CANGPEI_ORDER_DETAIL_FROM_LIST = "cnCangpei/CangpeiOrderDetail.js?" +
        "orderId=%s&riderMobile=%s&hasIntelligentCall=%s&callState=%s&isStopSliderToBack=%s&isList=%s&userRemark=%s&orderRemark=%s&switchType=%s&aoiId=%s&itemData=%s";
    /**
     * The short form of the detail page, needing only orderId. The list form above needs eleven
     * values in order, from orderId through itemData, and any missing one makes String.format
     * throw MissingFormatArgumentException.
     */
    public static final String CANGPEI_ORDER_DETAIL ="cnCangpei/CangpeiOrderDetail.js?orderId=%s";

    /**
     * 生意概况
     */
    public static final String PAGE_EXPRESS_LIFE = "expressLife/ExpressLifeView.js";

    /**
     * 订单诊断
     */
    public static final String PAGE_ORDER_DIAGNOSIS = "order/orderDiagnosisView.js";

    /**
     * 更改接单偏好
     */
    public static final String PAGE_ORDER_PATTERN = "order/OrderSettingView.js?channel=pageRefresh&from=%s";

    /**
     * 批量多选（多选+签收）
     */
    public static final String CANGPEI_ORDER_SELECTED_FROM_LIST = "cnCangpei/BatchSelectOrder.js?" +
        "groupId=%s&address=%s&receiver=%s&tags=%s&expressType=%s&groupType=%s&signToast=%s&isStopSliderToBack=%s&riderMobile=%s&mobile=%s&phone=%s&estimatedAward=%s&hasIntelligentCall=%s&noNeedToPhone=%s&noNeedSmartPhone=%s&callState=%s&toLat=%s&toLng=%s&coldChain=%s&coldChainMsg=%s&scanTm=%s&mhs=%s&signSendMsg=%s&userRemark=%s&orderRemark=%s&aoiId=%s&itemData=%s";

    /**
     * capacity_type, written with an underscore, is the only placeholder.
     */
    public static final String MY_ABILITY_VIEW = "riderCenter/MyAbilityView.js?capacity_type=%s";

    /**
     * 选择时间
     */
    public static final String PAGE_MODIFY_VISIT_TIME = "cnCollect/ModifyTakeTimeView.js?orderId=%s&channel=%s";

    /**
     * The path starts with views/, like the BOC scan entries. It takes three values in order:
     * sopRemindRule, sopRemindOrderGroupId, weex_vc_color.
     */
    public static final String AOI_REMIND = "views/cnCangpei/CangpeiListNative/nativeSopRemind.js?sopRemindRule=%s&sopRemindOrderGroupId=%s&weex_vc_color=%s";

    /**
     * orderId, platformId and from are filled in that order; channel stays fixed to pageRefresh.
     */
    public static final String PAGE_MILAVAN_WEIGH_CORE_PRICE = "cnCollect/OrderWeightPriceView.js?orderId=%s&platformId=%s&channel=pageRefresh&from=%s";

    /**
     * orderType and guideKey are fixed in the query, so this path is used without formatting.
     */
    public static final String PAGE_CANGPEI_MAP = "cnCangpei/orderGroupMapView.js?orderType=6&guideKey=orderGroupMapPageGuide";

}
