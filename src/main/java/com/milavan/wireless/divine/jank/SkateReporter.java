/*
 * Static sink that adds the page's business tag, a page-switch guess and the device level to a
 * finished jank map, then hands it to the registered Reporter. The timing fields are shared across
 * all reports, so each call compares against the previous one; nothing is sent while reporter is
 * null.
 */
package com.milavan.wireless.divine.jank;

import android.os.SystemClock;
import android.text.TextUtils;

import com.milavan.wireless.divine.device.bean.Evaluator;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;

public final class SkateReporter {
    static Reporter reporter;
    //上次上报时间，为了判断2个相关联的页面间是否有跳转关系
    static long lastReportTime = 0;
    //上次上报页面，为了判断2个相关联的页面间是否有跳转关系，
    static String lastPageName = "";

    //当前的页面业务
    static String currentPageBiz = "";

    static void report(Map<String, Object> data) {
        if (data == null || reporter == null) {
            return;
        }

       if(!TextUtils.isEmpty(currentPageBiz)){
           data.put("pageBiz", currentPageBiz);
       }
        String pageName = (String) data.get("SKATE_PAGE");
        //是否可能发生了页面跳转
        boolean pageOpen = SystemClock.elapsedRealtime() - lastReportTime < 2 * 1000 && !lastPageName.equals(pageName);
        data.put("SCENE_PAGE_OPEN", pageOpen + "");

        addDeviceLevel(data);

        reporter.report(data);
        lastPageName = (pageName == null ? "" : pageName);
        lastReportTime = SystemClock.elapsedRealtime();
    }

    static void addDeviceLevel(Map<String, Object> data) {
        if (data == null || reporter == null) {
            return;
        }
        Evaluator evaluator = DiagnoseSDK.instance().getEvaluator();
        if(evaluator != null){
            data.put("deviceLevel", evaluator.level);
            data.put("deviceScore", evaluator.mScore);
        }
    }

    static void pageBiz(){
        if(reporter == null){
            return;
        }
        // Caches the host's business tag, which is added to later reports.
        currentPageBiz = reporter.pageBiz();
    }

    public interface Reporter {
        void report(Map<String, Object> data);

        String pageBiz();
    }
}
