/*
 * Central table of the web addresses the rider app opens. Two mutable bases, IP for the API host
 * and DWD_H5_IP for H5 pages, are copied from BaseUrl while the class loads. Most other fields are
 * built once, at that point, by joining a path onto one of these bases or onto a fixed host
 * constant. Entries containing %s are templates for String.format and are filled in argument
 * order. isRelease inspects the API host to tell a release setup apart from other setups.
 */
package com.weldaro.rider.config;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;

public class UrlConfig {

    public String url;

    /**
     * Non-final, so it can be reassigned at runtime. The URLs below that were built from it still
     * keep the value it had when the class was loaded.
     */
    public static String IP = BaseUrl.IP;
    /**
     * 培训报名页
     */
    public static String TRAIN_APPLY_URL = "";
    /**
     * H5 地址ip
     */
    public static String DWD_H5_IP = BaseUrl.H5IP;

    /**
     * These are compile-time constants, so javac copies their values into any class that reads
     * them. Unlike DWD_H5_IP, they never follow BaseUrl.
     */
    public static final String DWD_H5_IP_2 = "https://rider-app.example";
    public static final String DWD_KNOWLWSGE_IP = "https://assets.example/rider-wiki";
    public static final String DWD_H5_IP_3 = "https://express-rider.example";
    /**
     * 快递骑手 gateway
     */
    public static String RIDER_EXPRESS_GATEWAY = "https://express-rider-bff.example";

    public static boolean isRelease() {
        return !TextUtils.isEmpty(IP) && !IP.contains(":");
    }

    static {
        // Field initializers and static blocks run once, top to bottom, on first class load. Every
        // URL declared below this block therefore concatenates the values set here, and
        // reassigning IP or DWD_H5_IP later does not update strings already built.
        IP = BaseUrl.IP;
        DWD_H5_IP = BaseUrl.H5IP;
        RIDER_EXPRESS_GATEWAY = "https://express-rider-bff.example";
    }

    /**
     * nanyou在线部署地址
     */
    public static final String NANYOU_ONLINE_SERVICE_URL = "http://www.nanguakefu.com/webim/index.html?";


    /**
     * 骑手协议接口
     */
    public static String AGREENMENT_URL = DWD_H5_IP + "/rider/external/protocol/user" +
            "?isLogin=%s&isAgree=%s";

    /**
     * Ends with transNumber=, so the caller appends the transaction number directly.
     */
    public static final String BANK_PAY_BACK_URL = "https://mcashier.95516.com/mobile/callback.action?transNumber=";

    public static String androidBgSettingGuideUrl = "http://assets.example/rider-wiki/shi-qi-3001-app-hou-tai-yun-xing-she-zhi-fang-fa-ff08-an-zhuo-ff09.html";

    public static String RESIDENT_URL = DWD_H5_IP + "/rider/account/resident";

    /**
     * Built from IP, the API host, not from the H5 base. The v2 upload address further down uses
     * the same host.
     */
    public static String UPLOAD_URL = IP + "/apis/image/upload.json";

    public static String ACCOUNT_NEED_TO_KNOW_URL = DWD_H5_IP + "/rider/account/home";

    //说明文档及酬金比例说明
    public static String RIDER_NEW_PROTOCOL = DWD_H5_IP + "/rider/protocol/userv3";

    /**
     * The trailing slash means an appended page name must not begin with another slash.
     */
    public static String KNIGHT_SCHEDULE_IP = IP + "/h5/rider-schedules/";

    /**
     * 分享和邀请有礼
     */
    public static String SHARE_URL = DWD_H5_IP + "/recruit/joinus";

    /**
     * Ends with riderId=, so the rider id is appended by plain string concatenation.
     */
    public static String MAKE_MONEY_HISTORY = IP + "/h5/invitation-record.html?riderId=";

    public static String NEW_USER_REWARD = DWD_H5_IP + "/newRunners-rule.html";

    public static String MAKE_MONEY_URL = DWD_H5_IP + "/rider/promotion/index";

    public static String LEVEL_4_AGREEMENT_URL = DWD_H5_IP + "/riderLv4.html";

    /**
     * 培训相关
     */
    static {
        // TRAIN_APPLY_URL holds "" from its declaration until this block runs. The block comes
        // after DWD_H5_IP has been set, so it builds from the BaseUrl value.
        TRAIN_APPLY_URL = DWD_H5_IP + "/rider/academy/index";
    }

    /**
     * Five path segments are filled in order by String.format. For example,
     * format(ORDER_CANCEL_URL, "a", "b", "c", "d", "e") yields .../resp/a/b/c/d/e.
     */
    public static String ORDER_CANCEL_URL = DWD_H5_IP +
            "/rider/order/cancel/resp/%s/%s/%s/%s/%s";

    /**
     * K付通知接口
     */
    public static String K_PAY_NORIFY_URL = IP + "/abcbank/receipt.json";

    public static String UPLOAD_URL_V2 = IP + "/apis/image/v2/upload.json";

    public static String HEALTHY_GET_URL = DWD_H5_IP + "/rider/healthcard/guide";

    public static String RIDER_RULE_URL = DWD_H5_IP + "/riderRule.html";

    public static String ADD_ORDER_CANCLE_SELECT_REASON = DWD_H5_IP + "/rider/order/cancel/reason";

    /**
     * The Chinese file name is concatenated as-is with no percent-encoding, unlike the escaped
     * path used for the orange camp wiki further down.
     */
    public static String LEVEL_OPTION_URL = DWD_KNOWLWSGE_IP + "/二、骑手等级.html";

    public static String KNOWLEDGE_NOTE_URL = DWD_KNOWLWSGE_IP + "/index.html";

    /**
     * Has no initializer, so it is null until something assigns it.
     */
    public static String KNOWLEDGE_NOTE_RULE_URL;

    public static String MY_TOTAL_INTEGRAL = DWD_H5_IP + "/rider/integral/total";

    public static String COMPLAINT_URL = DWD_H5_IP + "/rider/workorder/complain";

    public static String COMPLAINT_DETAIL_URL = DWD_H5_IP + "/rider/workorder/complain/detail";

    public static String GRADE_CODE_CHANGE_RECORD = DWD_H5_IP + "/rider/growth/list";

    /**
     * Takes three values in this order: orderType, orderId, platformShopId. Fewer arguments make
     * String.format throw MissingFormatArgumentException.
     */
    public static String CHANGE_COMPLAINT_REASON = DWD_H5_IP + "/rider/workorder/complain/reason?orderType=%s&orderId=%s&platformShopId=%s";

    /**
     * Uses the fixed second H5 host, so this page does not follow BaseUrl.H5IP.
     */
    public static String EVALUATE_SHOP_URL = DWD_H5_IP_2 + "/order/evaluate/shop?orderId=%s";

    /**
     * 在线时长
     */
    public static String ONLINE_DURATION_URL = DWD_H5_IP + "/rider/online/duration/0";


    public static String NEWER_GIFT_PACKAGE = DWD_H5_IP + "/rider/newbie/giftpackage";

    public static String PARTTIME_CONTRACT = DWD_H5_IP + "/rider/protocol/parttime";

    public static String ZCBL_URL =  DWD_H5_IP + "/rider/traffic/sceneList";

    /**
     * The express task page sits on the fixed third host rather than on the H5 base.
     */
    public static String RIDER_EXPRESS_URL = DWD_H5_IP_3 + "/rider/task";


    public static String TASK_CENTER_URL =  DWD_H5_IP + "/rider/task/list/0";

    public static String WITHDRAW_RULE_URL =  DWD_H5_IP + "/rider/account/withdraw/rule";

    public static String RIDER_EQUIPMENT_LIST_URL =  DWD_H5_IP + "/rider/equipment/mylist";

    /**
     * A hard-coded mall address, independent of every base host above. riderMallHost further down
     * repeats the same host without the /home path.
     */
    public static String RIDER_MALL_URL =  "https://mall.example/home";

    public static String RIDER_SHARE_INCOME_URL =  DWD_H5_IP + "/rider/account/income/share";
    /**
     * 账户相关
     * */
    public static String RIDER_ACCOUNT_WIKI_URL = DWD_KNOWLWSGE_IP + "/zhanghuxuzhi.html";

    public static String DEPOSIT_RULE = DWD_KNOWLWSGE_IP + "/shi-yi-3001-dan-bao-jin-shuo-ming.html";

    public static String SUPER_COLLEGE = DWD_H5_IP + "/rider/academy/course/category?cat=0";

    /**
     *  个人授权规则
     */
    public static String PERSONAL_AUTHORIZATION_URL = DWD_H5_IP + "/rider/protocol/authorization";

    /**
     * Its single %s becomes the last path segment after /service/0/.
     */
    public static String RIDER_PERMANENT_SIGN = DWD_H5_IP + "/rider/task/permanent/detail/service/0/%s";

    public static String MILAVAN_BILLING_URL = DWD_H5_IP + "/rider/milavan/billing/%s";

    /**
     * The single %s is the orderId query value.
     */
    public static String RIDER_INCOME_RULE_URL =  DWD_H5_IP + "/rider/order/incomeRule?orderId=%s";

    public static String RIDER_GUIDE_URL =  DWD_H5_IP + "/guide/index.html";

    public static String MILAVAN_HISTORY_ORDER_URL =  DWD_H5_IP + "/rider/expressOrder/history";

    public static String RIDER_PERMANENT_TASK_URL =  DWD_H5_IP + "/rider/task/permanent/list/0";

    public static String RIDER_STAGE_URL =  DWD_H5_IP + "/rider/stage";

    public static String RIDER_PRIVACY_POLICY =  DWD_H5_IP + "/rider/protocol/privacy/policy";

    public static String riderAlipayPaymentCodeUrl =  DWD_H5_IP + "/rider/alipayPaymentCode";

    public static String RIDER_STATION_HELP_URL =  DWD_KNOWLWSGE_IP + "/shi-san-3001-zu-ren-gui-ze-ff08-shi-yong-yu-shang-cheng-zu-ren-shang-pin-ff09.html";

    public static String riderOrderWiki = DWD_H5_IP + "/rider/order/wiki?orderId=%s&history=%s&money=%s";

    //残疾证办理流程
    public static String DISABILITY_CERTIFICATE_URL = DWD_KNOWLWSGE_IP + "/ban-zheng-liu-cheng.html";

    /**
     * 新人答疑
     */
    public static String riderNoviceQAUrl = DWD_H5_IP + "/noviceQA.html";

    //理赔规则
    public static String claimSettlementRule = DWD_H5_IP + "/claimSettlementRule.html";

    //器材记录
    public static String  riderEquipmentRecordsUrl = DWD_H5_IP +"/rider/equipment/records";

    //骑手等级规则
    public static String riderLevelRule = DWD_H5_IP + "/rider/level/rule";

    //橙营 wiki
    public static String orangeCampWikiUrl = DWD_KNOWLWSGE_IP + "/%E6%96%B0%E6%A9%99%E8%90%A5%E4%BB%8B%E7%BB%8D.html";

    public static String riderMallHost = "https://mall.example";

    /**
     * Same permanent task list path as RIDER_PERMANENT_TASK_URL, but ending in 1/express where
     * that one ends in 0.
     */
    public static String riderResidentTaskList = DWD_H5_IP + "/rider/task/permanent/list/1/express";

    //职能详情说明
    public static String riderOrientationService = DWD_H5_IP + "/rider/account/resident";

    //新人防止冒用换身份教程
    public static String checkRiderByFaceWiki = DWD_H5_IP + "/rider-wiki/93kai-gong-da-qia/kai-gong-shua-lian.html";

    //骑手身份认证规则
    public static String RIDER_IDENTIFICATION_RULE = "https://rider-app.example/notify?tplId=2555";
    //骑手修改手机号认证规则
    public static String RIDER_MODIFY_MOBILE_RULE = "https://rider-app.example/notify?tplId=2556";

    //订单wiki
    public static String riderOrderQuestionWiki = DWD_H5_IP + "/rider/wiki/index?from=express";

    //上门骑士活动奖励页面
    public static String RIDER_DOOR_TO_DOOR = DWD_H5_IP + "/rider/door/myRewards";

    //骑手开工答题规则
    public static String RIDER_DAILY_QA = DWD_H5_IP + "/rider/door/dailyQA";
}
