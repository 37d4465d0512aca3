/*
 * Counts suspicious four-character searches that came back empty and, once the count passes a
 * server-supplied threshold, reports them and puts the user into a downgraded state. State lives
 * in one RiskConfig per login account, stored as JSON in SharedPreferences under a key built from
 * the account id. A config saved on an earlier day is discarded and replaced with defaults. The
 * constructor loads that config and asks the server for fresh settings at most once per five
 * minutes. detectRiskOnSearchEmpty updates and persists the count, and isDownGraded lets callers
 * read the outcome; network replies arrive asynchronously and write into whatever riskConfig the
 * helper holds at that moment.
 */
package com.weldaro.rider.activity.fragment.taking.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.bean.ResponseDo;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cnloginsdk.CNLoginManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchRiskHelper {

    private SharedPreferences sharedPreferences;
    /**
     * Single in-memory copy that every method reads and mutates; each save writes the whole object
     * as JSON, overwriting the previously stored state.
     */
    private RiskConfig riskConfig;
    // 缓存刷新间隔（毫秒）
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000;
    /**
     * Computed from the logged-in account id on the first getConfig call and reused afterwards, so
     * this instance keeps writing under the first account's key.
     */
    private String cacheKey;

    public SearchRiskHelper(Context context) {
        // 初始化SharedPreferences
        sharedPreferences = context.getSharedPreferences("SearchRiskPrefs", Context.MODE_PRIVATE);
        // 第一次构造时检测是否存在配置缓存
        getConfig();
    }

    /**
     * Public and repeatable; each call replaces riskConfig with a fresh read of the cache, so
     * in-memory changes that were not yet saved are lost.
     */
    public void getConfig() {
        if (cacheKey == null) {
            cacheKey = getCacheKey();
        }
        String riskConfigString = sharedPreferences.getString(cacheKey, null);
        if (TextUtils.isEmpty(riskConfigString)) {
            // 如果缓存风控配置为空，new一个默认配置
            riskConfig = new RiskConfig();
        } else {
            // 获取缓存风控配置
            riskConfig = RiskConfig.fromJson(riskConfigString);
            // 获取当前日期
            String currentDate = getCurrentDateString();
            // Compares local yyyy-MM-dd strings; a config saved on a previous day, or with no save
            // date (equals(null) is false), is reset to defaults, which also clears its count and
            // downgrade flag.
            if (!currentDate.equals(riskConfig.getSaveDate())) {
                // 不是当天时间，抹除存储的次数信息，同时恢复配置状态
                riskConfig = new RiskConfig();
            }
        }
        // 5分钟刷新配置
        refreshSearchRiskConfig();
    }

    /**
     * 刷新风控配置
     */
    private void refreshSearchRiskConfig() {
        // 如果缓存异常，归orgin状态
        if (riskConfig == null) riskConfig = new RiskConfig();
        // Throttle: if the last successful refresh was 120,000 ms ago, which is under 300,000, no
        // request is sent; lastRefreshTime only advances in onSuccess, so after a failure the next
        // call may retry at once.
        if (System.currentTimeMillis() - riskConfig.getLastRefreshTime() < REFRESH_INTERVAL) {
            // 在5分钟内，直接返回，不刷新
            return;
        }
        // 构造请求参数
        Map<String, String> requestParams = createCommonParams("QUERY_CONFIG");
        //发请求
        sendRequest(requestParams, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                // A reply without a data object leaves the config untouched, including its refresh
                // time.
                JSONObject jsonObject = data.getData();
                if (jsonObject == null) {
                    return;
                }
                // fastjson's getIntValue yields 0 when the key is absent, and a trigger count of 0
                // disables reporting in detectRiskOnSearchEmpty.
                riskConfig.setTriggerCount(jsonObject.getIntValue("triggerCount"));
                // The code set is replaced only when the array is present; otherwise the previous
                // set is kept.
                if (jsonObject.getJSONArray("preGotCodes") != null) {
                    List<String> preGotCodes = jsonObject.getJSONArray("preGotCodes").toJavaList(String.class);
                    Set<String> preGotCodeSet = new HashSet<>(preGotCodes);
                    riskConfig.setPreGotCodes(preGotCodeSet);
                }
                // Missing boolean keys read as false, so a reply without isDownGraded clears an
                // earlier downgrade.
                riskConfig.setCheckPreGotCode(jsonObject.getBooleanValue("isCheckPreGotCode"));
                riskConfig.setDownGraded(jsonObject.getBooleanValue("isDownGraded"));
                // Refresh time and date are stamped before saving so that both the five-minute
                // throttle and the same-day check see this reply.
                riskConfig.setLastRefreshTime(System.currentTimeMillis());
                riskConfig.setSaveDate(getCurrentDateString());
                sharedPreferences.edit().putString(cacheKey, riskConfig.toJson()).apply();
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String extra) {
                //兜底处理
            }
        });
    }

    /**
     * Builds a new formatter on each call; the default timezone and locale decide which day
     * "today" is.
     */
    private String getCurrentDateString() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 异步上报风控信息
     */
    private void reportSearchRiskAsync() {
        Map<String, String> requestParams = createCommonParams("REPORT");
        sendRequest(requestParams, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                // After a successful report the counter restarts and the downgrade flag is set, so
                // detectRiskOnSearchEmpty returns early until a refresh reports isDownGraded false
                // or a later-day load resets the config.
                riskConfig.resetRiskDetectionCount();
                riskConfig.setDownGraded(true);
                riskConfig.setSaveDate(getCurrentDateString());
                sharedPreferences.edit().putString(cacheKey, riskConfig.toJson()).apply();
            }

            // On failure nothing changes, so the count stays above the trigger and the next
            // qualifying search reports again.
            @Override
            public void onFail(String errorCode, String errorMessage, String extra) {
                //兜底，不管上报失败
            }
        });
    }

    /**
     * The config query and the report differ only in operateType; exceptionType is the same for
     * both.
     */
    private Map<String, String> createCommonParams(String operateType) {
        Map<String, String> params = new HashMap<>();
        params.put("operateType", operateType);
        params.put("exceptionType", "SEARCH_GOT_CODE");
        return params;
    }

    /**
     * 发送请求
     */
    private void sendRequest(Map<String, String> requestParams, ICNNetWorkResultListener<ResponseDo> callback) {
        // Both request kinds go to the same API and version; the reply is parsed into ResponseDo
        // and delivered to the given callback.
        CNMtopRequest mtopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.smsx.search.downgraded")
                .setVersion("1.0")
                .setDataParam(requestParams)
                .setNeedEcode(true)
                .build();

        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(mtopRequest, ResponseDo.class, callback);
    }

    // 在需要调用风控检测的地方调用该方法
    public void detectRiskOnSearchEmpty(String accountNo) {
        // Only inputs of exactly four characters are considered; null or any other length returns
        // before any state change or save.
        if (accountNo == null || accountNo.length() != 4) {
            return;
        }
        // Once downgraded, searches are neither counted nor saved.
        if (riskConfig.isDownGraded()) {
            return;
        }

        // The server picks the counting mode: with isCheckPreGotCode, "1234" counts only if "12"
        // is in preGotCodes; without it, any four-digit string counts, so "12ab" is ignored.
        if (riskConfig.isCheckPreGotCode()) {
            if (riskConfig.getPreGotCodes() != null && riskConfig.getPreGotCodes().contains(accountNo.substring(0, 2))) {
                riskConfig.incrementRiskDetectionCount();
            }
        } else {
            if (accountNo.matches("^\\d{4}$")) {
                riskConfig.incrementRiskDetectionCount();
            }
        }

        // Reports only when the trigger is positive and the count strictly exceeds it, e.g. with
        // trigger 3 the fourth counted search reports; this path does not save, and its save
        // happens in the report's onSuccess.
        if (riskConfig.getTriggerCount() > 0 && riskConfig.getRiskDetectionCount() > riskConfig.getTriggerCount()) {
            reportSearchRiskAsync();
        } else {
            // Saves on every non-reporting call, even when nothing was counted, which also
            // refreshes the save date.
            riskConfig.setSaveDate(getCurrentDateString());
            sharedPreferences.edit().putString(cacheKey, riskConfig.toJson()).apply();
        }
    }

    private String getCacheKey() {
        // Key is "search_risk_" followed by the login manager's account id, giving each account
        // its own count.
        return "search_risk_" + CNLoginManager.getCnLoginInfo().getCnAccountId();
    }

    public boolean isDownGraded() {
        // Null-safe read for callers; it is false when no config is held.
        return riskConfig != null && riskConfig.isDownGraded();
    }
}
/*
这段代码实现了一个风控帮助类 SearchRiskHelper，主要用于在用户搜索订单时进行风控检测，当用户输入的4位数字取件码不存在时，进行风险检测，
如果超过触发条件则上报风险，并在特定情况下进行降级处理。以下是代码的详细总结：

主要变量含义
sharedPreferences：用于存储风控配置和相关状态信息。
riskConfig：风控配置对象，包含触发次数、预获取取件码列表等配置信息。
REFRESH_INTERVAL：缓存刷新间隔，设置为 5 分钟。
cacheKey：用于在 SharedPreferences 中存储风控配置的键。
核心逻辑
构造函数
初始化 SharedPreferences，并调用 getConfig() 方法获取风控配置。
getConfig 方法
获取风控配置，如果是第一次使用或者不是当天的配置，则新建默认配置。最后调用
refreshSearchRiskConfig() 方法刷新风控配置。
refreshSearchRiskConfig 方法
距上次刷新超过刷新间隔时，通过网络请求获取最新的风控配置信息，并更新本地配置和
SharedPreferences。
reportSearchRiskAsync 方法
当风控触发条件达到时，异步上报风险信息，并更新本地配置。
createCommonParams 方法
创建请求的公共参数。
sendRequest 方法
发送网络请求，获取风控信息。
detectRiskOnSearchEmpty 方法
在搜索订单为空时调用，检测取件码是否存在风险，并根据检测结果进行相应处理。
getCacheKey 方法
获取缓存的风控配置的键。
isDownGraded 方法
判断当前是否被降级处理。
使用流程
在需要进行风控检测的地方实例化 SearchRiskHelper 对象。
调用 getConfig() 方法初始化风控配置。
在搜索订单为空时，调用 detectRiskOnSearchEmpty() 方法进行风控检测。
根据 isDownGraded() 方法判断是否需要进行降级处理。
 */
