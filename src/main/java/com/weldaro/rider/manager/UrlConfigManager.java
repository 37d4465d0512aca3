/*
 * Copies the page addresses from a server route list into the urlShared preferences, so that
 * UrlShared.getString later returns them instead of its built-in defaults. A single editor
 * collects every non-empty field, and one apply at the end writes them together. Several addresses
 * are stored as templates: %s placeholders or a trailing query name are joined onto the server
 * text. The express gateway is also pushed straight into BaseUrl.EXPRESS_IP for the running
 * process. Null or empty fields leave whatever was stored before untouched.
 */
package com.weldaro.rider.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.RoutesListResult;

/**
 * riderBasicWikiUrl, riderModifyMobileRule and riderIdentificationRule have no branch here, so
 * reading them through UrlShared.getString gives the UrlConfig default unless the preference file
 * already holds them.
 */
public class UrlConfigManager {
    /**
     * 配置后台配置的URL地址
     */
    public static void configUrl(RoutesListResult urlInfo) {
        // A null route list writes nothing, so previously stored addresses and the defaults stay
        // in force.
        if (urlInfo != null) {
            // The editor comes from the cached urlShared preferences; nothing it collects is
            // visible to readers until apply runs at the end.
            SharedPreferences.Editor edit = UrlShared.getEditor(DwdRiderApplication.getInstance());
            // Every field uses this guard. TextUtils.isEmpty is true for both null and "", so a
            // missing or blank field never overwrites or clears a stored address.
            if (!TextUtils.isEmpty(urlInfo.agreementUrl)){
                // The placeholders are joined with no separator, so the server value has to end in
                // ? or & itself. A value ending in index? becomes index?isLogin=%s&isAgree=%s, and
                // a reader fills the login flag first, then the agree flag.
                edit.putString(UrlShared.agreementUrl, urlInfo.agreementUrl+"isLogin=%s&isAgree=%s");
            }
            if (!TextUtils.isEmpty(urlInfo.riderInvitingUrl)){
                edit.putString(UrlShared.riderInvitingUrl, urlInfo.riderInvitingUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.makeMoneyUrl)){
                // There is no placeholder here. The stored text ends in riderId=, so the rider id
                // has to follow directly after it, as in ...riderId=42.
                edit.putString(UrlShared.makeMoneyUrl, urlInfo.makeMoneyUrl + "riderId=");
            }
            if (!TextUtils.isEmpty(urlInfo.newUserRewardUrl)){
                edit.putString(UrlShared.newUserRewardUrl, urlInfo.newUserRewardUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.spreadUrl)){
                edit.putString(UrlShared.spreadUrl, urlInfo.spreadUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.residentUrl)){
                edit.putString(UrlShared.residentUrl, urlInfo.residentUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.trainingIndexUrl)){
                edit.putString(UrlShared.trainingIndexUrl, urlInfo.trainingIndexUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.orderCancelRespUrl)){
                // Five slash-separated placeholders are added, so a server value ending in /
                // yields .../%s/%s/%s/%s/%s and needs exactly five arguments in order.
                edit.putString(UrlShared.orderCancelRespUrl, urlInfo.orderCancelRespUrl+"%s/%s/%s/%s/%s");
            }
            if (!TextUtils.isEmpty(urlInfo.healthyCardUrl)){
                edit.putString(UrlShared.healthyCardUrl, urlInfo.healthyCardUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderRuleUrl)){
                edit.putString(UrlShared.riderRuleUrl, urlInfo.riderRuleUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.orderCancelReasonUrl)){
                edit.putString(UrlShared.orderCancelReasonUrl, urlInfo.orderCancelReasonUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderLevelWikiUrl)){
                edit.putString(UrlShared.riderLevelWikiUrl, urlInfo.riderLevelWikiUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderWikiIndexUrl)){
                edit.putString(UrlShared.riderWikiIndexUrl, urlInfo.riderWikiIndexUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderIntegralUrl)){
                edit.putString(UrlShared.riderIntegralUrl, urlInfo.riderIntegralUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderWorkorderDetailUrl)){
                edit.putString(UrlShared.riderWorkorderDetailUrl, urlInfo.riderWorkorderDetailUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderGrowthUrl)){
                edit.putString(UrlShared.riderGrowthUrl, urlInfo.riderGrowthUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderWorkorderReasonUrl)){
                // Three query placeholders are added, in the order orderType, orderId,
                // platformShopId. As with agreementUrl, the ? or & separator must come from the
                // server value.
                edit.putString(UrlShared.riderWorkorderReasonUrl, urlInfo.riderWorkorderReasonUrl + "orderType=%s&orderId=%s&platformShopId=%s");
            }
            if (!TextUtils.isEmpty(urlInfo.onlineDurationUrl)){
                edit.putString(UrlShared.onlineDurationUrl, urlInfo.onlineDurationUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderGiftPackageUrl)){
                edit.putString(UrlShared.riderGiftPackageUrl, urlInfo.riderGiftPackageUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderTaskUrl)){
                edit.putString(UrlShared.riderTaskUrl, urlInfo.riderTaskUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.partimeProtocolUrl)){
                edit.putString(UrlShared.partimeProtocolUrl, urlInfo.partimeProtocolUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.withdrawRuleUrl)){
                edit.putString(UrlShared.withdrawRuleUrl, urlInfo.withdrawRuleUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderEquipmentListUrl)){
                edit.putString(UrlShared.riderEquipmentListUrl, urlInfo.riderEquipmentListUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderMallUrl)){
                edit.putString(UrlShared.riderMallUrl, urlInfo.riderMallUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderShareIncomeUrl)){
                edit.putString(UrlShared.riderShareIncomeUrl, urlInfo.riderShareIncomeUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderAccountWikiUrl)){
                edit.putString(UrlShared.riderAccountWikiUrl, urlInfo.riderAccountWikiUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderBondRulesWikiUrl)){
                edit.putString(UrlShared.riderBondRulesWikiUrl, urlInfo.riderBondRulesWikiUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderCourseCatUrl)){
                edit.putString(UrlShared.riderCourseCatUrl, urlInfo.riderCourseCatUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderPermanentSignUrl)){
                // This time the slash is supplied, so one extra path segment follows the server
                // value: base becomes base/%s.
                edit.putString(UrlShared.riderPermanentSignUrl, urlInfo.riderPermanentSignUrl+"/%s");
            }
            if (!TextUtils.isEmpty(urlInfo.milavanBillingUrl)){
                // This uses the same one-segment template as riderPermanentSignUrl.
                edit.putString(UrlShared.milavanBillingUrl, urlInfo.milavanBillingUrl+"/%s");
            }
            if (!TextUtils.isEmpty(urlInfo.riderIncomeRuleUrl)){
                // This template brings its own ?, so the server value should be a bare path: base
                // becomes base?orderId=%s.
                edit.putString(UrlShared.riderIncomeRuleUrl, urlInfo.riderIncomeRuleUrl+"?orderId=%s");
            }
            if (!TextUtils.isEmpty(urlInfo.riderStageUrl)){
                edit.putString(UrlShared.riderStageUrl, urlInfo.riderStageUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderGuide)){
                edit.putString(UrlShared.riderGuide, urlInfo.riderGuide);
            }
            if (!TextUtils.isEmpty(urlInfo.milaVanHistoryOrderUrl)) {
                edit.putString(UrlShared.milaVanHistoryOrderUrl,urlInfo.milaVanHistoryOrderUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderPermanentTaskUrl)) {
                edit.putString(UrlShared.riderPermanentTaskUrl,urlInfo.riderPermanentTaskUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderPrivacyPolicy)) {
                edit.putString(UrlShared.riderPrivacyPolicy,urlInfo.riderPrivacyPolicy);
            }
            if (!TextUtils.isEmpty(urlInfo.riderAlipayPaymentCodeUrl)) {
                edit.putString(UrlShared.riderAlipayPaymentCodeUrl,urlInfo.riderAlipayPaymentCodeUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderExpressGateway)) {
                edit.putString(UrlShared.riderExpressGateway,urlInfo.riderExpressGateway);
                // Besides being stored, the gateway goes into the static BaseUrl.EXPRESS_IP at
                // once, so requests built later in this process use the new host without waiting
                // for apply. An empty gateway leaves EXPRESS_IP as it was.
                BaseUrl.EXPRESS_IP = urlInfo.riderExpressGateway;
            }
            if (!TextUtils.isEmpty(urlInfo.riderOrderWiki)) {
                // A ? is added here, followed by three placeholders: orderId, history and money,
                // in that order.
                edit.putString(UrlShared.riderOrderWiki, urlInfo.riderOrderWiki + "?orderId=%s&history=%s&money=%s");
            }
            if (!TextUtils.isEmpty(urlInfo.riderStationHelp)) {
                edit.putString(UrlShared.riderStationHelp,urlInfo.riderStationHelp);
            }
            if (!TextUtils.isEmpty(urlInfo.personalAuthorizationUrl)) {
                edit.putString(UrlShared.personalAuthorizationUrl,urlInfo.personalAuthorizationUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.disabilityCertificateUrl)) {
                edit.putString(UrlShared.disabilityCertificateUrl,urlInfo.disabilityCertificateUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderNoviceQAUrl)) {
                edit.putString(UrlShared.riderNoviceQAUrl, urlInfo.riderNoviceQAUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderEquipmentRecordsUrl)) {
                edit.putString(UrlShared.riderEquipmentRecordsUrl, urlInfo.riderEquipmentRecordsUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.claimSettlementRule)) {
                edit.putString(UrlShared.claimSettlementRule, urlInfo.claimSettlementRule);
            }
            if (!TextUtils.isEmpty(urlInfo.orangeCampWikiUrl)){
                edit.putString(UrlShared.orangeCampWikiUrl,urlInfo.orangeCampWikiUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderLevelRule)){
                edit.putString(UrlShared.riderLevelRule,urlInfo.riderLevelRule);
            }
            if (!TextUtils.isEmpty(urlInfo.riderMallHost)) {
                edit.putString(UrlShared.riderMallHost,urlInfo.riderMallHost);
            }
            if (!TextUtils.isEmpty(urlInfo.riderResidentTaskList)) {
                edit.putString(UrlShared.riderResidentTaskList,urlInfo.riderResidentTaskList);
            }
            if (!TextUtils.isEmpty(urlInfo.riderOrientationService)) {
                edit.putString(UrlShared.riderOrientationService,urlInfo.riderOrientationService);
            }
            if (!TextUtils.isEmpty(urlInfo.checkRiderByFaceWiki)) {
                edit.putString(UrlShared.checkRiderByFaceWiki,urlInfo.checkRiderByFaceWiki);
            }
            if (!TextUtils.isEmpty(urlInfo.androidBgSettingGuideUrl)) {
                edit.putString(UrlShared.androidBgSettingGuideUrl,urlInfo.androidBgSettingGuideUrl);
            }
            if (!TextUtils.isEmpty(urlInfo.riderCarnival2019)) {
                edit.putString(UrlShared.riderCarnival2019,urlInfo.riderCarnival2019);
            }
            if (!TextUtils.isEmpty(urlInfo.riderNewUserProtocol)) {
                edit.putString(UrlShared.riderNewUserProtocol,urlInfo.riderNewUserProtocol);
            }
            if (!TextUtils.isEmpty(urlInfo.riderDoorToDoor)) {
                edit.putString(UrlShared.riderDoorToDoor,urlInfo.riderDoorToDoor);
            }
            if (!TextUtils.isEmpty(urlInfo.riderDailyQA)) {
                edit.putString(UrlShared.riderDailyQA,urlInfo.riderDailyQA);
            }
            // apply makes all collected puts visible in memory at once and writes the file in the
            // background. Readers see the new values immediately, but the disk copy lands later.
            edit.apply();
        }
    }
}
