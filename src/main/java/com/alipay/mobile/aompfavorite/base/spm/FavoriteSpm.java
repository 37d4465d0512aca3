/*
 * Reports favorite-cache monitoring events through TinyAppLoggerUtils.markSpmExpose, and each
 * method uses its own fixed SPM id. Scene holds the short codes that callers pass to mark which
 * cache branch fired. Every method first checks the favorite SPM switch in TinyAppConfig and
 * returns early when it is off. cacheDataCheck and cacheSceneCheck also return early in RPC mode,
 * while rpcErrorCheck still reports in that mode. The methods share no state, so they can be
 * called in any order.
 */
package com.alipay.mobile.aompfavorite.base.spm;

import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteSpm {

    /**
     * Codes passed as the scene argument of cacheDataCheck and cacheSceneCheck; the values are
     * sent as-is, so changing one changes what the report carries.
     */
    public static class Scene {
        //    创建缓存
        public static final String CREATE_CACHE = "a2";
        //    预初始化分支
        public static final String PRE_INIT = "a3";
        //    更新缓存
        public static final String UPDATE_CACHE = "a5";
        //    添加收藏分支
        public static final String ADD_FAVORITES = "a5.1";
        //    移除收藏分支
        public static final String REMOVE_FAVORITES = "a5.2";
        //    置顶收藏分支
        public static final String TOP_FAVORITES = "a5.3";
        //    取消置顶分支
        public static final String CANCEL_TOP_FAVORITES = "a5.4";
        //    重建索引分支
        public static final String REINDEX_FAVORITE = "a5.5";
        //    登录态变化分支
        public static final String LOGIN_STATE_CHANGE = "a8";
        //    同步数据
        public static final String SYNC = "a6";
        //    查询收藏页面（本地数据库）
        public static final String QUERY_ALL_FAVORITES_WITHOUT_RPC = "a0";
        //    查询收藏页面（远端数据库）
        public static final String QUERY_ALL_FAVORITES_IF_CAUSE_RPC = "a1";
        //    查询单个收藏点(非添加)
        public static final String QUERY_FAVORITE_WITHOUT_RPC = "b0";
    }

    /**
     * cache check
     */
    public static void cacheDataCheck(List<FavoriteModel> localList, List<FavoriteModel> serverList, String scene) {
        if (!TinyAppConfig.getInstance().getFavoriteSPMSwitch()) {
            H5Log.d("FavoriteSpm", "favorite spm switch off");
            return;
        }

        if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
            H5Log.d("FavoriteSpm", "won't report spm on rpc mode");
            return;
        }

        try {
            Map<String, String> spmParams = new HashMap<>();
            spmParams.put("scene", scene);

            StringBuffer sbLocal = new StringBuffer();
            // A null list counts as empty and gives an empty string for that key; otherwise the
            // app ids are joined with commas, so ids x and y give "x,y".
            for (int i = 0; i < (localList == null ? 0 : localList.size()); i ++) {
                sbLocal.append(localList.get(i).appId);
                // The comma goes after every item except the last, so there is no trailing
                // separator.
                if (i < localList.size() - 1) {
                    sbLocal.append(",");
                }
            }
            spmParams.put("local", sbLocal.toString());

            StringBuffer sbServer = new StringBuffer();
            for (int i = 0; i < (serverList == null ? 0 : serverList.size()); i ++) {
                sbServer.append(serverList.get(i).appId);
                if (i < serverList.size() - 1) {
                    sbServer.append(",");
                }
            }
            spmParams.put("server", sbServer.toString());

            TinyAppLoggerUtils.markSpmExpose(H5Utils.getContext(), "a192.b9397.c22766.d42168", spmParams);
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e("FavoriteSpm", e.toString());
        }
    }

    /**
     * scene check
     */
    public static void cacheSceneCheck(String scene) {
        if (!TinyAppConfig.getInstance().getFavoriteSPMSwitch()) {
            H5Log.d("FavoriteSpm", "favorite spm switch off");
            return;
        }

        if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
            H5Log.d("FavoriteSpm", "won't report spm on rpc mode");
            return;
        }

        // Sends only the scene, as a single key-value pair, without building a map.
        TinyAppLoggerUtils.markSpmExpose(H5Utils.getContext(), "a192.b9397.c22766.d42169", "scene", scene);
    }

    /**
     * rpc error
     */
    public static void rpcErrorCheck(String action, String error, String errorMsg, String params) {
        if (!TinyAppConfig.getInstance().getFavoriteSPMSwitch()) {
            H5Log.d("FavoriteSpm", "favorite spm switch off");
            return;
        }

        // Each empty or null argument is replaced by a placeholder so every key is present:
        // "unknown" for action, errorMsg and params, and "40" for error.
        Map<String, String> spmParams = new HashMap<>();
        spmParams.put("action", TextUtils.isEmpty(action) ? "unknown" : action);
        spmParams.put("error", TextUtils.isEmpty(error) ? "40" : error);
        spmParams.put("errorMsg", TextUtils.isEmpty(errorMsg) ? "unknown" : errorMsg);
        spmParams.put("params", TextUtils.isEmpty(params) ? "unknown" : params);

        TinyAppLoggerUtils.markSpmExpose(H5Utils.getContext(), "a192.b9397.c22766.d42167", spmParams);
    }
}
