/*
 * Checks which packages listed in a Configure are installed, sorts the matches by action code, and
 * then stores order blocks, shows a warning dialog or reports a clean result through
 * ThiefCallback. Codes 3, 4 and 5 are saved as JSON lists under FORBID_* keys, which
 * getForbiddenAddons later reads back. When any of these is present, no dialog appears and only
 * the alert text is stored. Codes 1 and 2 lead to a dialog whose button either rechecks or reports
 * onNoThief. getCheckerResult is separate: it passes device, rider and city ids to XXXChecker when
 * a stored flag enables it.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.Addon;
import com.weldaro.rider.model.Configure;
import com.weldaro.theifchecker.XXXChecker;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ThiefManager {
    /**
     * Normal check: needStopService false and tips shown.
     */
    public static void checkThief(final Activity activity, final Configure config,final ThiefCallback thiefCallback) {

        checkAddons(activity, config, thiefCallback, false);
    }

    public static void checkAddons(final Activity activity, final Configure config, ThiefCallback thiefCallback, boolean needStopService) {
        checkAddons(activity, config, thiefCallback, needStopService, true);
    }

    /**
     * needStopService true, as in the recheck from the dialog, adds a toast and skips the dialog
     * for code 2. showTips false suppresses every dialog and toast but still stores the FORBID_*
     * lists.
     */
    private static void checkAddons(final Activity activity, final Configure config, ThiefCallback thiefCallback, boolean needStopService, boolean showTips) {
        // A missing configuration counts as no addons, and the stored lists are left untouched.
        if (config == null) {
            notifyNoAddons(thiefCallback);
            return;
        }
        List<Addon> packageList = config.packageList;
        if (packageList != null && packageList.size() > 0) {
            StringBuffer addonTips = new StringBuffer();  //提示信息

            //资源消耗提示 1;资源消耗警告 2;阻止抢单 3;阻止配送 4;阻止抢单和配送 5;
            List<Addon> failedRobAddons = new ArrayList<>();

            List<Addon> failedDisAddons = new ArrayList<>();
            List<Addon> failedRARAddons = new ArrayList<>();

            List<Addon> warningAddons = new ArrayList<>(); //资源消耗
            List<Addon> sumAddons = new ArrayList<>();//所有
            List<Addon> sumWAddons = new ArrayList<>();//所有警告

            // actionType takes the code of each matching addon in list order until a 1 is seen,
            // then stays 1. For example, codes 3, 1, 2 end at 1, while codes 2, 3 end at 3.
            int actionType = 0;
            for (Addon temp : packageList) {
                // Uninstalled packages and code 0 are skipped; codes outside 1 to 5 still update
                // actionType but go into no list.
                if (PhoneUtils.isAppInstalled(activity, temp.packageName) && temp.actionType != 0) {
                    if(actionType != 1) {
                        actionType = temp.actionType;
                    }
                    switch (temp.actionType){
                        case 1:
                            warningAddons.add(temp);
                            continue;
                        case 2:
                            sumWAddons.add(temp);
                            continue;
                        case 3:
                            failedRobAddons.add(temp);
                            continue;
                        case 4:
                            failedDisAddons.add(temp);
                            continue;
                        case 5:
                            failedRARAddons.add(temp);
                            continue;
                        default:
                            continue;
                    }
                }
            }
            // Combined order is grabbing blocks, delivery blocks, both, then code 1 and code 2
            // entries; the dialog names the first three in this order.
            sumAddons.addAll(failedRobAddons);
            sumAddons.addAll(failedDisAddons);
            sumAddons.addAll(failedRARAddons);
            sumAddons.addAll(warningAddons);
            sumAddons.addAll(sumWAddons);

            boolean isForbidRobOrDis = false;
            // Each block list is saved when non-empty and its key removed otherwise, so the stored
            // blocks match the latest run that reached this point.
            if (failedRobAddons != null && failedRobAddons.size() > 0) {
                ShareStoreHelper.putString(activity, "FORBID_ROB_ADDON", JsonUtils.toJson(failedRobAddons));
                isForbidRobOrDis = true;
            } else {
                ShareStoreHelper.removeMore(activity, new String[]{"FORBID_ROB_ADDON"});
            }

            if(failedDisAddons != null && failedDisAddons.size() >0){
                ShareStoreHelper.putString(activity, "FORBID_DIS_ADDON", JsonUtils.toJson(failedDisAddons));
                isForbidRobOrDis = true;
            }else {
                ShareStoreHelper.removeMore(activity, new String[]{"FORBID_DIS_ADDON"});
            }

            if(failedRARAddons != null && failedRARAddons.size() >0){
                ShareStoreHelper.putString(activity, "FORBID_ROB_AND_DIS_ADDON", JsonUtils.toJson(failedRARAddons));
                isForbidRobOrDis = true;
            } else {
                ShareStoreHelper.removeMore(activity, new String[]{"FORBID_ROB_AND_DIS_ADDON"});
            }

            // onThiefFound is called even with an empty list, so a clean run reports onThiefFound
            // with no entries and then onNoThief.
            if (thiefCallback != null) {
                thiefCallback.onThiefFound(sumAddons);
            }
            DwdRiderApplication.addonChecked = true;

            if (sumAddons != null && sumAddons.size() > 0) {
                LogAgent.logAddons(JsonUtils.toJson(sumAddons));
                // Takes at most three names, each wrapped in brackets and an orange font tag.
                for (int i = 0; i < sumAddons.size() && i < 3; i++) {
                    addonTips.append("【<font color='#fe751a'>").append(sumAddons.get(i).appName).append("</font>】");
                }

                // Uses the configured addonTips template when present and the string resource
                // otherwise; either one receives the joined names as its single format argument.
                String content = String.format(TextUtils.isEmpty(config.addonTips) ? activity.getString(R.string.dwd_thief_warning_tips) : config.addonTips, addonTips.toString());
                // With a block present, the text is only stored, no dialog is shown, and the
                // callback gets onNoThief.
                if(isForbidRobOrDis){
                    ShareStoreHelper.putString(activity, "ADDON_WARNING_ALERT_CONTENT", content);
                    notifyNoAddons(thiefCallback);
                }else {
                    // Code 2 on a repeat check, or any silent check, reports clean without any UI.
                    if((actionType == 2 && needStopService) || !showTips){
                        notifyNoAddons(thiefCallback);
                    }else {
                        if(needStopService){
                            Toast.makeText(activity, "请先删除上述应用，再进行跑单", Toast.LENGTH_SHORT).show();
                        }
                        final int finalActionType = actionType;
                        CustomDiaog.showWarnDialog(activity, null, content, null, activity.getString(R.string.i_know), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A code 1 dialog rechecks with needStopService true, so while the
                                // package stays installed the same dialog returns with a toast;
                                // any other code just reports onNoThief.
                                if(finalActionType == 1){
                                    CustomDiaog.dismissDialog();
                                    checkAddons(activity, config,thiefCallback, true );
                                }else {
                                    notifyNoAddons(thiefCallback);
                                    CustomDiaog.dismissDialog();
                                }

                            }
                        }, null, false);
                    }

                }
            } else {
                notifyNoAddons(thiefCallback);
            }
        } else {
            notifyNoAddons(thiefCallback);
        }
    }

    /**
     * 用于疑似插件保存
     */
    public static List<Addon> getForbiddenAddons(Activity context , Configure config) {
        // Runs the check silently to refresh the three stored block lists before reading them. A
        // null config or empty package list returns early, so in that case the earlier stored
        // lists are read.
        checkAddons(context,config, null, false, false);
        String failedRobAddons = ShareStoreHelper.getString(context, "FORBID_ROB_ADDON");
        String failedDisAddons = ShareStoreHelper.getString(context, "FORBID_DIS_ADDON");
        String failedRARAddons = ShareStoreHelper.getString(context, "FORBID_ROB_AND_DIS_ADDON");
        List<Addon> addons = new ArrayList<>();
        // Each stored list is parsed on its own, and empty strings or null results add nothing.
        // The returned list keeps the order grabbing, delivery, both.
        if(!TextUtils.isEmpty(failedRobAddons)) {
            List<Addon> failedRobs = JsonUtils.parseList(failedRobAddons, Addon.class);
            if (failedRobs != null && failedRobs.size() > 0) {
                addons.addAll(failedRobs);
            }
        }

        if(!TextUtils.isEmpty(failedDisAddons)) {
            List<Addon> failedDiss = JsonUtils.parseList(failedDisAddons, Addon.class);
            if (failedDiss != null && failedDiss.size() > 0) {
                addons.addAll(failedDiss);
            }
        }

        if(!TextUtils.isEmpty(failedRARAddons)) {
            List<Addon> failedRARs = JsonUtils.parseList(failedRARAddons, Addon.class);
            if (failedRARs != null && failedRARs.size() > 0) {
                addons.addAll(failedRARs);
            }
        }
        return addons;
    }

    /**
     * onNoThief is sent whenever no dialog is left waiting on the user; onThiefFound receives
     * every installed flagged addon, or an empty list.
     */
    public interface ThiefCallback {
        void onThiefFound(List<Addon> addons);

        void onNoThief();
    }

    /**
     * Returns an empty string when the stored thief_detection_enable int is 0; otherwise returns
     * the checker's output for this device, rider and city, with an empty second argument.
     * DebugLog logs arguments, result and timing in debug builds.
     */
    @DebugLog
    public static String getCheckerResult(Context context) {
        if (ShareStoreHelper.getInt(context, "thief_detection_enable") == 0) {
            return "";
        }
        return XXXChecker.check(AppUtil.getDeviceId(context), "",
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getCityId());
    }

    /**
     * Null callbacks are allowed, as in the silent check from getForbiddenAddons.
     */
    private static void notifyNoAddons(ThiefCallback thiefCallback) {
        if (thiefCallback != null) {
            thiefCallback.onNoThief();
        }
    }
}
