/*
 * A single shared instance holds the rider's group reply and a map of hand moves keyed by card id.
 * init restores both from preferences, then asks the server, whose answer replaces and re-saves
 * the groups. Order lookups walk the custom groups in list order, pinned lookups walk the top
 * groups, and group ids map to a GroupType. The preferences file name carries the rider id, so
 * another rider reads another file.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.CustomGroupResponse;
import com.milavan.component.bean.GroupType;
import com.milavan.component.bean.sub.group.CustomGroup;
import com.milavan.component.bean.sub.group.GroupSortType;
import com.milavan.component.constants.API;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.IOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rider's custom order groups: which group an order falls in, the order of the pinned groups,
 * and the group a card was moved to by hand. The groups come from the custom-group list and are
 * kept with the hand moves in the app's preferences, per rider.
 */
public final class GroupManager {

    public static final String TAG = "GroupManager";

    /**
     * Prefix of the preferences file; _prefs appends the rider id, and the two keys below hold the
     * group reply and the moves as JSON text.
     */
    private static final String PREF = "cn_group_manager";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_EDITS = "edits";

    private static final GroupManager instance = new GroupManager();

    private Context context;
    /**
     * Last group reply, from preferences or the server; null until one is set, which is what
     * isEnable tests.
     */
    private CustomGroupResponse groups;
    /**
     * Card id to its move info; every access synchronizes on this map.
     */
    private final Map<String, JSONObject> editInfos = new HashMap<>();

    private GroupManager() {
    }

    public static GroupManager getInstance() {
        return instance;
    }

    /**
     * Reads the kept groups and moves, then asks the server for the current groups.
     */
    public void init(Context context) {
        // The application context is kept rather than the one passed in; a null context leaves
        // _prefs to fall back to the toolkit's application.
        this.context = context == null ? null : context.getApplicationContext();
        SharedPreferences sp = _prefs();
        if (sp != null) {
            // A value that fails to parse is logged, and the rest of the restore after it is
            // skipped.
            try {
                String g = sp.getString(KEY_GROUPS, null);
                groups = TextUtils.isEmpty(g) ? null : JSON.parseObject(g, CustomGroupResponse.class);
                String e = sp.getString(KEY_EDITS, null);
                synchronized (editInfos) {
                    // Cleared before filling, so a second init replaces the moves rather than
                    // merging them.
                    editInfos.clear();
                    if (!TextUtils.isEmpty(e)) {
                        JSONObject all = JSON.parseObject(e);
                        for (String key : all.keySet()) {
                            editInfos.put(key, all.getJSONObject(key));
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }
        // The server is asked even after a successful restore; its answer overwrites the restored
        // groups through setGroups.
        loadFromRemote(null);
    }

    /**
     * Custom groups can be managed once the server has answered with the rider's groups.
     */
    public boolean isEnable() {
        // Also true right after init restores a saved reply, before the server answers.
        return groups != null;
    }

    public void loadFromRemote(final IAction<CustomGroupResponse> callback) {
        // The request sends an empty parameter map.
        CNMtopRequest request = new CNMtopRequest.Builder().setApi(API.QUERY_MY_CUSTOM_GROUP).setVersion("1.0")
                .setDataParam(new HashMap<String, String>()).setNeedEcode(true).build();
        new CNMtopNetwork().send(context, request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                CustomGroupResponse response = null;
                try {
                    // A parse failure or a missing data object is reported to the callback as code
                    // -1, and the kept groups stay unchanged.
                    JSONObject data = JSON.parseObject(result).getJSONObject("data");
                    response = data == null ? null : data.toJavaObject(CustomGroupResponse.class);
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    if (callback != null) {
                        callback.onFail("-1", "empty data");
                    }
                    return;
                }
                // Groups are stored and saved before the callback runs, so getGroupMeta inside the
                // callback already uses them.
                setGroups(response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                // A network failure only reaches the callback; nothing is logged or retried here.
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Takes the rider's groups and keeps them.
     */
    public void setGroups(CustomGroupResponse response) {
        groups = response;
        SharedPreferences sp = _prefs();
        if (sp != null) {
            // A null response removes the saved value, so the next init starts without groups.
            sp.edit().putString(KEY_GROUPS, response == null ? null : JSON.toJSONString(response)).apply();
        }
    }

    /**
     * The custom group of the order: the first whose AOIs hold the order's AOI, or whose keywords
     * appear in its address. Null when none does.
     */
    public CustomGroup getGroupMeta(IOrder order) {
        List<CustomGroup> list = groups == null ? null : groups.getCustomGroups();
        if (order == null || list == null) {
            return null;
        }
        String aoiId = order.getAoiId();
        String address = order.mainAddress();
        // Groups are tried in list order, with the AOI test before the keywords inside each group,
        // so the first group matching either way wins. With group A (keywords [Tower]) ahead of
        // group B (aoiIds [x]), an order in AOI x at "Tower 1" lands in A.
        for (CustomGroup group : list) {
            if (!TextUtils.isEmpty(aoiId) && group.getAoiIds() != null && group.getAoiIds().contains(aoiId)) {
                return group;
            }
            if (!TextUtils.isEmpty(address) && group.getKeywords() != null) {
                for (String keyword : group.getKeywords()) {
                    // Empty keywords are skipped, since every address contains them.
                    if (!TextUtils.isEmpty(keyword) && address.contains(keyword)) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The place of the group among the pinned groups, or null when it is not pinned.
     */
    public GroupSortType getTopGroupMeta(String groupId) {
        List<GroupSortType> list = groups == null ? null : groups.getTopGroups();
        if (groupId == null || list == null) {
            return null;
        }
        // Linear scan; if the list holds an id twice, the first entry is returned.
        for (GroupSortType type : list) {
            if (groupId.equals(type.getGroupId())) {
                return type;
            }
        }
        return null;
    }

    public GroupType getTypeFormGroupId(String groupId) {
        // Fixed ids are checked before the custom groups: the pinned list id, the urgent group,
        // then an empty id or "-10086" as unrecognized.
        if (ListUtil.ID_SET_TOP.equals(groupId)) {
            return GroupType.TOP;
        }
        if ("URGENT_GROUP".equals(groupId)) {
            return GroupType.ATTENTION;
        }
        if (TextUtils.isEmpty(groupId) || "-10086".equals(groupId)) {
            return GroupType.UNRECOGNIZED;
        }
        List<CustomGroup> list = groups == null ? null : groups.getCustomGroups();
        if (list != null) {
            for (CustomGroup group : list) {
                if (groupId.equals(group.getId())) {
                    // A custom group whose type is not exactly CUSTOM_KEYWORD, including a null
                    // type, counts as CUSTOM_AOI.
                    return GroupType.CUSTOM_KEYWORD.name().equals(group.getGroupType())
                            ? GroupType.CUSTOM_KEYWORD : GroupType.CUSTOM_AOI;
                }
            }
        }
        // Any other id, including a custom group's id before the groups load, is treated as a
        // plain AOI group.
        return GroupType.AOI;
    }

    /**
     * Keeps the group a card was moved to (groupInfo: JSON with groupId, groupName).
     */
    public void cacheGroupEditInfo(String origin, String cardId, String groupInfo) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupInfo)) {
            return;
        }
        JSONObject info;
        // Text that is not a JSON object is dropped, and nothing changes.
        try {
            info = JSON.parseObject(groupInfo);
        } catch (Exception e) {
            return;
        }
        if (info == null) {
            return;
        }
        String all;
        synchronized (editInfos) {
            // A later move of the same card replaces the earlier one; the map is serialized inside
            // the lock so the saved text matches it.
            editInfos.put(cardId, info);
            all = JSON.toJSONString(editInfos);
        }
        SharedPreferences sp = _prefs();
        if (sp != null) {
            // apply writes in the background; the map in memory already holds the move.
            sp.edit().putString(KEY_EDITS, all).apply();
        }
    }

    /**
     * A value (groupId, groupName) of the group the card was moved to, or null.
     */
    public String getGroupEditInfo(String cardId, String key) {
        JSONObject info;
        synchronized (editInfos) {
            info = cardId == null ? null : editInfos.get(cardId);
        }
        // An unknown card or a missing key gives null.
        return info == null ? null : info.getString(key);
    }

    private SharedPreferences _prefs() {
        // The rider id is read on every call, so the file follows the current rider; with no
        // context at all this gives null and saving is skipped.
        Context c = context != null ? context : Toolkit.getApplication();
        return c == null ? null : c.getSharedPreferences(PREF + "_" + Toolkit.getRiderId(), Context.MODE_PRIVATE);
    }
}
