/*
 * Keeps a fixed set of on/off settings, each an Item whose value is 1 for on and 0 for off, and
 * pushes them into static switches read by other classes. init must run first. It opens the
 * "CNPrefer" SharedPreferences, fills keeps with built-in defaults for SUPPORT_KEYS, overlays the
 * user-set items stored as a JSON array, then applies every supported key and reports the values
 * to HunterTrack. setItem changes one setting, applies it and rewrites the stored list. A second
 * store holds one JSON object per UI key, and putRecord and getRecord use one of these as a
 * counter map.
 */
package com.milavan.component.prefer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.utils.CNPhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNPrefer {
    public static final String TAG = "CNPrefer", KEY_USER_PREFER = "user-prefer", KEY_UI_PREFER = "ui-prefer-",
            KEY_BEHEAVER_RECORD = "beheaver_record";
    /**
     * KEY_LIST_OFFLINE, KEY_LIST_SAMAE_COSTOMER and KEY_SPEECH have defaults in getDefaultItem, so
     * setItem accepts them, but they are left out of getAll and so are never persisted;
     * KEY_CALL_REMINDER has no default and setItem rejects it.
     */
    public static final String
            KEY_DOCALL = "do-call",
            KEY_DONE_BOTTOM = "done-bottom",
            KEY_BIG_FONT = "big-font",
            KEY_NAV = "navigation",
            KEY_PICK_PHOTO = "pick-photo",
            KEY_SCAN_SIGN = "scan-sign",
            KEY_CMD_CLIPBOARD = "clipboard-cmd",
            //app内暂时不用
            KEY_CALL_REMINDER = "call-reminder",
            KEY_LIST_OFFLINE = "list-offline1",
            KEY_LIST_SAMAE_COSTOMER = "list-same-costomer",
            KEY_MAP_OPEN = "map-open",
            KEY_SPEECH = "speech";

    /**
     * Item values follow STATUS_OPEN and STATUS_CLOSE, and a new Item starts at -1, equal to
     * STATUS_UNKNOW; only FROM_USER items are restored by loadUserPrefer.
     */
    public static final int STATUS_OPEN = 1, STATUS_CLOSE = 0, STATUS_UNKNOW = -1;
    public static final int FROM_USER = 1, FROM_DEFAULT = 0;

    /**
     * sharedPreferences stays null until init is called on this instance.
     */
    static CNPrefer instance = new CNPrefer();

    public static CNPrefer getInstance() {
        return instance;
    }

    private SharedPreferences sharedPreferences = null;

    /**
     * SUPPORT_KEYS sets which keys get defaults, get applied and get persisted, and the order of
     * getAll.
     */
    CNPrefer() {
        SUPPORT_KEYS = new String[]{
                KEY_DOCALL,
                KEY_DONE_BOTTOM,
                KEY_BIG_FONT,
                KEY_NAV,
                KEY_PICK_PHOTO,
                KEY_SCAN_SIGN,
                KEY_CMD_CLIPBOARD,
                KEY_MAP_OPEN,
        };
    }

    /**
     * Defaults load first so stored user items replace them, and resetPre2System runs last so the
     * static switches see the merged values. A malformed stored string makes JSON.parseArray throw
     * out of init.
     */
    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        loadDefaultPrefer(context);
        loadUserPrefer(context);
        resetPre2System();
    }

    private List<Item> defaultItems = new ArrayList<>();
    /**
     * Current item per key; getItemByKey and getAll return these same instances.
     */
    private Map<String, Item> keeps = new HashMap<>();
    String[] SUPPORT_KEYS = null;

    private void loadDefaultPrefer(Context context) {
        for (String key : SUPPORT_KEYS) {
            Item item = getDefaultItem(key);
            if (item == null) {
                continue;
            }
            keeps.put(key, item);
        }
    }

    /**
     * Builds a fresh Item on each call; keys without a case, such as KEY_CALL_REMINDER, yield
     * null.
     */
    private Item getDefaultItem(String key) {
        Item item = null;
        switch (key) {
            case KEY_MAP_OPEN:
                item = new Item();
                item.setTitle("揽派地图");
                item.setKey(KEY_MAP_OPEN);
                item.setValue(1);
                item.setDescClose("关闭后，将不展示地图入口");
                item.setDescOpen("开启后，展示地图入口");
                break;
            case KEY_DOCALL:
                item = new Item();
                item.setTitle("揽件拨号方式");
                item.setKey(KEY_DOCALL);
                item.setValue(1);
                item.setDescClose("跳转到拨号盘，手动拨打");
                item.setDescOpen("直接自动拨打呼叫");
                break;
            case KEY_DONE_BOTTOM:
                item = new Item();
                item.setTitle("已揽收置底");
                item.setKey(KEY_DONE_BOTTOM);
                item.setValue(1);
                item.setDescClose("已揽收订在未完成列表置底");
                item.setDescOpen("已揽收订单不置底");
                break;
            case KEY_BIG_FONT:
                item = new Item();
                item.setTitle("大字模式");
                item.setKey(KEY_BIG_FONT);
                // The only default that starts off.
                item.setValue(0);
                item.setDescClose("使用普通大小字体");
                item.setDescOpen("揽收列表地址字体大小增加2号");
                break;
            case KEY_NAV:
                item = new Item();
                item.setTitle("导航");
                item.setKey(KEY_NAV);
                item.setValue(1);
                item.setDescClose("使用车载导航");
                item.setDescOpen("使用骑行导航");
                break;
            case KEY_PICK_PHOTO:
                item = new Item();
                item.setTitle("拍照");
                item.setKey(KEY_PICK_PHOTO);
                item.setValue(1);
                item.setDescClose("拍照时使用手机系统自带拍照模块");
                item.setDescOpen("揽派拍照时使用连拍模块");
                break;
            case KEY_SPEECH:
                item = new Item();
                item.setTitle("语音助手");
                item.setKey(KEY_SPEECH);
                item.setValue(1);
                item.setDescClose("语音助手已关闭");
                item.setDescOpen("语音助手已打开");
                break;
            case KEY_LIST_OFFLINE:
                item = new Item();
                item.setTitle("揽件列表离线模式");
                item.setKey(KEY_LIST_OFFLINE);
                item.setValue(1);
                item.setDescClose("使用网络加载,且无法使用置顶");
                item.setDescOpen("使用离线提前加载");
                break;
            case KEY_LIST_SAMAE_COSTOMER:
                item = new Item();
                item.setTitle("揽件列表同人放一起");
                item.setKey(KEY_LIST_SAMAE_COSTOMER);
                item.setValue(1);
                item.setDescClose("同人订单按自然排序");
                item.setDescOpen("相同手机号、地址会订单排序到一起");
                break;
            case KEY_SCAN_SIGN:
                item = new Item();
                item.setTitle("【快捷扫码】入口");
                item.setKey(KEY_SCAN_SIGN);
                item.setValue(1);
                item.setDescClose("「派件」主页不展示入口");
                item.setDescOpen("在「派件」主页展示【快捷扫码】入口");
                break;
            case KEY_CMD_CLIPBOARD:
                item = new Item();
                item.setTitle("读取剪贴板");
                item.setKey(KEY_CMD_CLIPBOARD);
                item.setValue(1);
                item.setDescClose("不读取剪切板信息，小哥口令等场景体验会受到影响");
                item.setDescOpen("仅在本设备上处理，不会存储或用于任何其他用途");
                break;
        }
        return item;
    }

    /**
     * The stored list also holds default-sourced entries written by save2SP, so those defaults
     * always come from code. Stored user keys outside SUPPORT_KEYS still enter keeps, but
     * resetPre2System does not apply them.
     */
    private void loadUserPrefer(Context context) {
        String json = sharedPreferences.getString(KEY_USER_PREFER, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<Item> items = JSON.parseArray(json, Item.class);
        if (items != null) {
            // only items set by the user override the defaults
            for (Item item : items) {
                if (item.getFrom() != FROM_USER) {
                    continue;
                }
                keeps.put(item.getKey(), item);
            }
        }
    }

    /**
     * Applies each supported key, then sends a single event with all their values, e.g.
     * {do-call=1, big-font=0, ...}.
     */
    private void resetPre2System() {
        Map param = new HashMap();
        for (String key : SUPPORT_KEYS) {
            setSystemByKey(key);
            Item item = keeps.get(key);
            if (item == null) {
                continue;
            }
            param.put(key, item.getValue());
        }
        if (param.size() > 0) {
            HunterTrack.getInstance().hit("CNPrefer_selects", null, param);
        }
    }

    /**
     * Value 1 turns a flag on and any other value turns it off, except map open, which is
     * inverted: only value 0 sets Switcher.mapViewClose, so -1 keeps the map. KEY_NAV,
     * KEY_PICK_PHOTO and KEY_SPEECH have no case and change nothing here.
     */
    private void setSystemByKey(String key) {
        Item item = keeps.get(key);
        if (item == null) {
            return;
        }
        switch (key) {
            case KEY_MAP_OPEN:
                Switcher.mapViewClose = item.getValue() == 0;
                Log.v(TAG, "KEY_MAP_OPEN:" + Switcher.mapViewClose);
                break;
            case KEY_DOCALL:
                CNPhoneUtil.isDirect = item.getValue() == 1;
                Log.v(TAG, "phone direct call:" + CNPhoneUtil.isDirect);
                break;
            case KEY_DONE_BOTTOM:
                ListUtil.doneBottom = item.getValue() == 1;
                Log.v(TAG, "list doneBottom:" + ListUtil.doneBottom);
                break;
            case KEY_BIG_FONT:
                OrderUtil.bigFont = item.getValue() == 1;
                Log.v(TAG, "list big font:" + OrderUtil.bigFont);
                break;
            case KEY_LIST_OFFLINE:
                OfflineManager.getInstance().setOpen(item.getValue() == 1);
                Log.v(TAG, "list offline:" + (item.getValue() == 1));
                break;
            case KEY_LIST_SAMAE_COSTOMER:
                ListUtil.isSameTogether = item.getValue() == 1;
                Log.v(TAG, "list same together:" + ListUtil.isSameTogether);
                break;
            case KEY_SCAN_SIGN:
                Switcher.scanSignEntryEnable = item.getValue() == 1;
                Log.v(TAG, "scanSignEntryEnable:" + Switcher.scanSignEntryEnable);
                break;
            case KEY_CMD_CLIPBOARD:
                Switcher.clipboardCmdEnable = item.getValue() == 1;
                Log.v(TAG, "clipboardCmdEnable:" + Switcher.clipboardCmdEnable);
                break;
        }
    }

    private void save2SP(List<Item> items) {
        // commit writes synchronously, and the whole supported list, defaults included, replaces
        // the previous string.
        sharedPreferences.edit().putString(KEY_USER_PREFER, items == null ? null : JSON.toJSONString(items)).commit();
    }

    /**
     * Falls back to a fresh default when the key has no item yet, and returns false only when
     * neither exists. The value is not range-checked, and the from string goes into extra. Marking
     * the item FROM_USER is what lets loadUserPrefer restore it after a restart.
     */
    public boolean setItem(String key, int value, String from) {
        Item item = keeps.get(key);
        if (item == null) {
            item = getDefaultItem(key);
        }
        if (item == null) {
            return false;
        }
        item.setValue(value);
        item.setExtra(from);
        item.setFrom(FROM_USER);
        keeps.put(key, item);
        setSystemByKey(key);
        // Requires init to have run, since save2SP uses sharedPreferences without a null check.
        save2SP(getAll());
        Map param = new HashMap();
        param.put(key, value);
        HunterTrack.getInstance().hit("CNPrefer_set", null, param);
        return true;
    }

    public Item getItemByKey(String key) {
        return keeps.get(key);
    }

    public List<Item> getAll() {
        List<Item> res = new ArrayList<>();
        for (String key : SUPPORT_KEYS) {
            if (keeps.containsKey(key)) {
                res.add(keeps.get(key));
            }
        }
        return res;
    }

    /**
     * Stored under "ui-prefer-" plus the key; a null value removes the entry, and apply writes
     * asynchronously.
     */
    public void setUIPrefer(String key, JSONObject value) {
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        sharedPreferences.edit().putString(KEY_UI_PREFER + key, value == null ? null : value.toJSONString()).apply();
    }

    /**
     * Returns null before init, for an empty key, when nothing is stored, or when the text fails
     * to parse.
     */
    public JSONObject getUIPrefer(String key) {
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String json = sharedPreferences.getString(KEY_UI_PREFER + key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Cache of the behaviour record, filled on the first putRecord or getRecord and reused
     * afterwards, so writes made directly through setUIPrefer under that key are not seen here.
     */
    JSONObject uiPrefer = null;

    /**
     * Increments a per-key counter and saves the whole object: the first call for "x" stores 1,
     * the next stores 2. If the stored record cannot be read, counting restarts from an empty
     * object that then overwrites it.
     */
    public void putRecord(String key) {
        if (uiPrefer == null) {
            uiPrefer = getUIPrefer(KEY_BEHEAVER_RECORD);
        }
        if (uiPrefer == null) {
            uiPrefer = new JSONObject();
        }
        int value = 0;
        if (uiPrefer.containsKey(key)) {
            value = uiPrefer.getIntValue(key);
        }
        uiPrefer.put(key, value + 1);
        setUIPrefer(KEY_BEHEAVER_RECORD, uiPrefer);
    }

    /**
     * Returns 0 when the key was never recorded or no record exists.
     */
    public int getRecord(String key) {
        if (uiPrefer == null) {
            uiPrefer = getUIPrefer(KEY_BEHEAVER_RECORD);
        }
        if (uiPrefer == null) {
            return 0;
        }
        if (uiPrefer.containsKey(key)) {
            return uiPrefer.getIntValue(key);
        }
        return 0;
    }

    /**
     * fastjson serialises this through its getters and setters; value defaults to -1 and from to
     * FROM_DEFAULT.
     */
    public static class Item {
        String key, title, extra, descOpen, descClose;
        int value = -1, from = 0;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getDescOpen() {
            return descOpen;
        }

        public void setDescOpen(String descOpen) {
            this.descOpen = descOpen;
        }

        public String getDescClose() {
            return descClose;
        }

        public void setDescClose(String descClose) {
            this.descClose = descClose;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }
    }
}
