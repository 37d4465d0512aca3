/*
 * Keeps configurable page addresses in a preference file named urlShared and falls back to
 * compiled-in UrlConfig defaults when no usable value is stored. The public constants serve both
 * as preference keys, written by UrlConfigManager.configUrl through getEditor, and as case labels
 * in getOriginalVal, which maps each key to its default. All access goes through one lazily
 * created SharedPreferences instance held in a static field. getString, and getUrl, which
 * delegates to it, read the stored text first and consult the defaults only when that text is null
 * or empty.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.weldaro.rider.config.UrlConfig;

public class UrlShared {
    /**
     * This is the preference file name. Changing it would leave every address stored earlier
     * unread, and lookups would drop back to defaults.
     */
    private static final String SHARED_NAME = "urlShared";
    /**
     * Each key's value equals its field name. Because getOriginalVal switches on these constants,
     * they must stay compile-time constant strings, and no two may share a value, or the switch
     * stops compiling.
     */
    public static final String agreementUrl = "agreementUrl";
    public static final String riderInvitingUrl = "riderInvitingUrl";
    public static final String makeMoneyUrl = "makeMoneyUrl";
    public static final String newUserRewardUrl = "newUserRewardUrl";
    public static final String spreadUrl = "spreadUrl";
    public static final String residentUrl = "residentUrl";
    public static final String trainingIndexUrl = "trainingIndexUrl";
    public static final String orderCancelRespUrl = "orderCancelRespUrl";
    public static final String healthyCardUrl = "healthyCardUrl";
    public static final String orderCancelReasonUrl = "orderCancelReasonUrl";
    public static final String riderRuleUrl = "riderRuleUrl";
    public static final String riderLevelWikiUrl = "riderLevelWikiUrl";
    /**
     * configUrl never stores this key, so getString can only return a value already in the file or
     * the default from getOriginalVal.
     */
    public static final String riderBasicWikiUrl = "riderBasicWikiUrl";
    public static final String riderWikiIndexUrl = "riderWikiIndexUrl";
    public static final String riderIntegralUrl = "riderIntegralUrl";
    public static final String riderWorkorderDetailUrl = "riderWorkorderDetailUrl";
    public static final String riderGrowthUrl = "riderGrowthUrl";
    public static final String riderWorkorderReasonUrl = "riderWorkorderReasonUrl";
    public static final String onlineDurationUrl = "onlineDurationUrl";
    public static final String riderGiftPackageUrl = "riderGiftPackageUrl";
    public static final String riderTaskUrl = "riderTaskUrl";
    public static final String partimeProtocolUrl = "partimeProtocolUrl";
    public static final String withdrawRuleUrl = "withdrawRuleUrl";
    public static final String riderEquipmentListUrl = "riderEquipmentListUrl";
    public static final String riderMallUrl = "riderMallUrl";
    public static final String riderShareIncomeUrl = "riderShareIncomeUrl";
    public static final String riderAccountWikiUrl = "riderAccountWikiUrl";
    public static final String riderBondRulesWikiUrl = "riderBondRulesWikiUrl";
    public static final String riderCourseCatUrl = "riderCourseCatUrl";
    public static final String riderPermanentSignUrl = "riderPermanentSignUrl";
    public static final String milavanBillingUrl = "milavanBillingUrl";
    public static final String riderIncomeRuleUrl = "riderIncomeRuleUrl";
    public static final String riderStageUrl = "riderStageUrl";
    public static final String riderGuide = "riderGuide";
    public static final String riderPermanentTaskUrl = "riderPermanentTaskUrl";
    public static final String riderPrivacyPolicy = "riderPrivacyPolicy";
    public static final String riderAlipayPaymentCodeUrl = "riderAlipayPaymentCodeUrl";
    public static final String milaVanHistoryOrderUrl = "milaVanHistoryOrderUrl";
    public static final String riderExpressGateway = "riderExpressGateway";
    public static final String riderStationHelp = "riderStationHelp";
    public static final String riderOrderWiki = "riderOrderWiki";
    public static final String personalAuthorizationUrl = "personalAuthorizationUrl";
    public static final String disabilityCertificateUrl = "disabilityCertificateUrl";
    public static final String riderNoviceQAUrl = "riderNoviceQAUrl";
    public static final String riderEquipmentRecordsUrl = "riderEquipmentRecordsUrl";
    public static final String claimSettlementRule = "claimSettlementRule";
    public static final String orangeCampWikiUrl = "orangeCampWikiUrl";
    public static final String riderLevelRule = "riderLevelRule";
    public static final String riderMallHost = "riderMallHost";
    public static final String riderResidentTaskList = "riderResidentTaskList";
    public static final String riderOrientationService = "riderOrientationService";
    public static final String checkRiderByFaceWiki = "checkRiderByFaceWiki";
    public static final String androidBgSettingGuideUrl = "androidBgSettingGuideUrl";
    public static final String riderCarnival2019 = "riderCarnival2019";
    /**
     * Like riderBasicWikiUrl, this key and the next one are never written by configUrl, so they
     * resolve to stored text or defaults only.
     */
    public static final String riderModifyMobileRule = "riderModifyMobileRule";
    public static final String riderIdentificationRule = "riderIdentificationRule";
    public static final String riderNewUserProtocol = "riderNewUserProtocol";
    /**
     * Unlike the constants around them, these two hold complete addresses, not preference keys,
     * and they have no case in getOriginalVal.
     */
    public static final String riderNewUserProtocolUrl_online = "https://page.example/wireless-app/rider-app-recruit/web/index.html#/protocol";
    public static final String riderNewUserProtocolUrl_pre = "https://page-pre.example/wireless-app/rider-app-recruit/web/index.html#/protocol";
    public static final String riderDoorToDoor = "riderDoorToDoor";
    public static final String riderDailyQA = "riderDailyQA";

    /**
     * getSp fills this lazily, and every method then shares it; it is never reset.
     */
    private static SharedPreferences sp;

    /**
     * The first call fixes which preferences object is used. Later calls return the cached one and
     * ignore their context argument. The file is opened through SharedPreferencesUtils rather than
     * Context.getSharedPreferences.
     */
    public static SharedPreferences getSp(Context context){
        if (sp == null) {
            sp = SharedPreferencesUtils.getSharedPreferences(context, SHARED_NAME);
        }
        return sp;
    }

    /**
     * Each call returns a fresh editor. Its puts stay pending until the caller runs apply or
     * commit, as configUrl does once after all its puts.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getSp(context).edit();
    }

    /**
     * The key must not be null, since getOriginalVal switches on it and a switch on a null String
     * throws NullPointerException. The result is the stored text when it is non-empty, and
     * otherwise the default, which is "" for a key without a case.
     */
    public static String getString(Context context, String key) {
        String s = getSp(context).getString(key, null);
        // Null and "" are treated alike, so an empty stored value never hides the default. For
        // example, a stored "" under agreementUrl yields UrlConfig.AGREENMENT_URL.
        if (TextUtils.isEmpty(s)) {
            s = getOriginalVal(key);
        }
        return s;
    }

    /** The page address stored under key, as getString reads it. */
    public static String getUrl(Context context, String key) {
        // This adds no behaviour of its own, so its null-key and fallback rules are exactly those
        // of getString.
        return getString(context, key);
    }

    /**
     * Returns the compiled-in address for a key. Nothing here appends the suffixes that configUrl
     * adds to server values, so for templated keys such as agreementUrl the default is returned
     * exactly as UrlConfig holds it.
     */
    private static String getOriginalVal(String key) {
        // Starting from "" means a key without a case returns an empty string rather than null.
        String value = "";
        // The case labels must be the constants above. A key added to the class without a matching
        // case here falls through to the default branch.
        switch (key){
            case agreementUrl:
                value = UrlConfig.AGREENMENT_URL;
                break;
            case riderInvitingUrl:
                value = UrlConfig.SHARE_URL;
                break;
            case makeMoneyUrl:
                value = UrlConfig.MAKE_MONEY_HISTORY;
                break;
            case newUserRewardUrl:
                value = UrlConfig.NEW_USER_REWARD;
                break;
            case spreadUrl:
                value = UrlConfig.MAKE_MONEY_URL;
                break;
            case residentUrl:
                value = UrlConfig.RESIDENT_URL;
                break;
            case trainingIndexUrl:
                value = UrlConfig.TRAIN_APPLY_URL;
                break;
            case orderCancelRespUrl:
                value = UrlConfig.ORDER_CANCEL_URL;
                break;
            case healthyCardUrl:
                value = UrlConfig.HEALTHY_GET_URL;
                break;
            case riderRuleUrl:
                value = UrlConfig.RIDER_RULE_URL;
                break;
            case orderCancelReasonUrl:
                value = UrlConfig.ADD_ORDER_CANCLE_SELECT_REASON;
                break;
            case riderLevelWikiUrl:
                value = UrlConfig.LEVEL_OPTION_URL;
                break;
            case riderBasicWikiUrl:
                value = UrlConfig.KNOWLEDGE_NOTE_RULE_URL;
                break;
            case riderWikiIndexUrl:
                value = UrlConfig.KNOWLEDGE_NOTE_URL;
                break;
            case riderIntegralUrl:
                value = UrlConfig.MY_TOTAL_INTEGRAL;
                break;
            case riderWorkorderDetailUrl:
                value = UrlConfig.COMPLAINT_DETAIL_URL;
                break;
            case riderGrowthUrl:
                value = UrlConfig.GRADE_CODE_CHANGE_RECORD;
                break;
            case riderWorkorderReasonUrl:
                value = UrlConfig.CHANGE_COMPLAINT_REASON;
                break;
            case onlineDurationUrl:
                value = UrlConfig.ONLINE_DURATION_URL;
                break;
            case riderGiftPackageUrl:
                value = UrlConfig.NEWER_GIFT_PACKAGE;
                break;
            case riderTaskUrl:
                value = UrlConfig.TASK_CENTER_URL;
                break;
            case partimeProtocolUrl:
                value = UrlConfig.PARTTIME_CONTRACT;
                break;
            case withdrawRuleUrl:
                value = UrlConfig.WITHDRAW_RULE_URL;
                break;
            case riderEquipmentListUrl:
                value = UrlConfig.RIDER_EQUIPMENT_LIST_URL;
                break;
            case riderMallUrl:
                value = UrlConfig.RIDER_MALL_URL;
                break;
            case riderShareIncomeUrl:
                value = UrlConfig.RIDER_SHARE_INCOME_URL;
                break;
            case riderAccountWikiUrl:
                value = UrlConfig.RIDER_ACCOUNT_WIKI_URL;
                break;
            case riderBondRulesWikiUrl:
                value = UrlConfig.DEPOSIT_RULE;
                break;
            case riderCourseCatUrl:
                value = UrlConfig.SUPER_COLLEGE;
                break;
            case personalAuthorizationUrl:
                value = UrlConfig.PERSONAL_AUTHORIZATION_URL;
                break;
            case riderPermanentSignUrl:
                value = UrlConfig.RIDER_PERMANENT_SIGN;
                break;
            case milavanBillingUrl:
                value = UrlConfig.MILAVAN_BILLING_URL;
                break;
            case riderIncomeRuleUrl:
                value = UrlConfig.RIDER_INCOME_RULE_URL;
                break;
            case riderStageUrl:
                value = UrlConfig.RIDER_STAGE_URL;
                break;
            case riderGuide:
                value = UrlConfig.RIDER_GUIDE_URL;
                break;
            case milaVanHistoryOrderUrl:
                value = UrlConfig.MILAVAN_HISTORY_ORDER_URL;
                break;
            case riderPermanentTaskUrl:
                value = UrlConfig.RIDER_PERMANENT_TASK_URL;
                break;
            case riderPrivacyPolicy:
                value = UrlConfig.RIDER_PRIVACY_POLICY;
                break;
            case riderAlipayPaymentCodeUrl:
                value = UrlConfig.riderAlipayPaymentCodeUrl;
                break;
            // A missing stored gateway falls back to this default, but unlike configUrl this
            // lookup does not update BaseUrl.EXPRESS_IP.
            case riderExpressGateway:
                value = UrlConfig.RIDER_EXPRESS_GATEWAY;
                break;
            case riderStationHelp:
                value = UrlConfig.RIDER_STATION_HELP_URL;
                break;
            case riderOrderWiki:
                value = UrlConfig.riderOrderWiki;
                break;
            case disabilityCertificateUrl:
                value = UrlConfig.DISABILITY_CERTIFICATE_URL;
                break;
            case riderNoviceQAUrl:
                value = UrlConfig.riderNoviceQAUrl;
                break;
            case claimSettlementRule:
                value = UrlConfig.claimSettlementRule;
                break;
            case riderEquipmentRecordsUrl:
                value = UrlConfig.riderEquipmentRecordsUrl;
                break;
            case orangeCampWikiUrl:
                value = UrlConfig.orangeCampWikiUrl;
                break;
            case riderLevelRule:
                value = UrlConfig.riderLevelRule;
                break;
            case riderMallHost:
                value = UrlConfig.riderMallHost;
                break;
            case riderResidentTaskList:
                value = UrlConfig.riderResidentTaskList;
                break;
            case riderOrientationService:
                value = UrlConfig.riderOrientationService;
                break;
            case checkRiderByFaceWiki:
                value = UrlConfig.checkRiderByFaceWiki;
                break;
            case androidBgSettingGuideUrl:
                value = UrlConfig.androidBgSettingGuideUrl;
                break;
            case riderModifyMobileRule:
                value = UrlConfig.RIDER_MODIFY_MOBILE_RULE;
                break;
            case riderIdentificationRule:
                value = UrlConfig.RIDER_IDENTIFICATION_RULE;
                break;
            // This key maps to RIDER_NEW_PROTOCOL, not to either of the two full addresses
            // declared beside it in the class.
            case riderNewUserProtocol:
                value = UrlConfig.RIDER_NEW_PROTOCOL;
                break;
            case riderDoorToDoor:
                value = UrlConfig.RIDER_DOOR_TO_DOOR;
                break;
            case riderDailyQA:
                value = UrlConfig.RIDER_DAILY_QA;
                break;
            // Any key without a case ends here and returns "". That includes the text of
            // riderNewUserProtocolUrl_online and riderNewUserProtocolUrl_pre, since neither
            // matches a label.
            default:
                break;
        }
        return value ;
    }

}
