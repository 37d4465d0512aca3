package com.weldaro.phone.android.mobilesdk.framework_api.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base application: holds the signed-in rider's session (id, token, city, site, mobile ...),
 * the last known location (micro-degrees) and the activity on top. Session values are kept in
 * memory and in the shared preferences, so a restarted process finds them again.
 */
public class DwdApplication extends Application {

    /** Last located latitude / longitude, in degrees x 1e6. */
    public static int lat;
    public static int lng;
    /** Last located latitude / longitude under the name the screens read, in degrees x 1e6. */
    public static int latitude;
    public static int longitude;
    /** The rider's current (last located) position, as order entry and the work area read it, in degrees x 1e6. */
    public static int currentLat;
    public static int currentLng;
    /** Accuracy of the last located position, in metres. */
    public static int accuracy;

    public static int appId;
    public static int appKey;

    private static DwdApplication sInstance;

    private static final String KEY_RIDER_ID = "RIDER_ID";
    private static final String KEY_TOKEN = "USER_TOKEN";
    private static final String KEY_CITY_ID = "regist_city_id";
    private static final String KEY_SELECTED_CITY_ID = "SELECTED_CITY_ID";
    private static final String KEY_SITE_ID = "RIDER_SITE_ID";
    private static final String KEY_AREA_ID = "RIDER_AREA_ID";
    private static final String KEY_MOBILE = "RIDER_MOBILE";
    private static final String KEY_RIDER_NAME = "RIDER_NAME";
    private static final String KEY_USER_ID = "RIDER_USER_ID";
    private static final String KEY_URL = "SERVER_URL";

    private WeakReference<Activity> topActivity;
    /** Open activities, oldest first; held weakly so a leaked entry does not keep a screen alive. */
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();
    private String currentOrderId;
    private String bannedMessage;
    private boolean accountBanned;
    private String realName;
    private String identityCard;
    private String identityCardNumber;
    private String deviceId;
    private boolean retail;

    public static DwdApplication getInstance() {
        return sInstance;
    }

    public static DwdApplication getApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    private String read(String key) {
        String v = ShareStoreHelper.getString(this, key);
        return v == null ? "" : v;
    }

    private void write(String key, String value) {
        ShareStoreHelper.putString(this, key, value == null ? "" : value);
    }

    public String getRiderId() {
        return read(KEY_RIDER_ID);
    }

    public String getRiderId(Context context) {
        return getRiderId();
    }

    public void setRiderId(String riderId) {
        write(KEY_RIDER_ID, riderId);
    }

    public void clearRiderId() {
        write(KEY_RIDER_ID, "");
    }

    /** The rider id under its older name. */
    public String getUid() {
        String userId = read(KEY_USER_ID);
        return TextUtils.isEmpty(userId) ? getRiderId() : userId;
    }

    /** The rider id under its older name. */
    public String getUserId(Context context) {
        return getUid();
    }

    public String getKnightId() {
        return getRiderId();
    }

    public String getKnightId(Context context) {
        return getRiderId();
    }

    public String getToken() {
        return read(KEY_TOKEN);
    }

    public void setToken(String token) {
        write(KEY_TOKEN, token);
    }

    /** Session id sent with requests; the token unless a subclass has a sign-in session. */
    public String getSessionId() {
        return getToken();
    }

    public String getCityId() {
        return read(KEY_CITY_ID);
    }

    public String getCityId(Context context) {
        return getCityId();
    }

    public void setCityId(String cityId) {
        write(KEY_CITY_ID, cityId);
    }

    /** The city the rider is registered in, never the one picked for browsing. */
    public String getTrueCityId() {
        return getCityId();
    }

    /** The city picked by the rider; falls back to the rider's own city. */
    public String getSelectedCityId() {
        String selected = read(KEY_SELECTED_CITY_ID);
        return TextUtils.isEmpty(selected) ? getCityId() : selected;
    }

    public void setSelectedCityId(String cityId) {
        write(KEY_SELECTED_CITY_ID, cityId);
    }

    public String getCurrentCityId() {
        return getSelectedCityId();
    }

    public String getSiteId() {
        return read(KEY_SITE_ID);
    }

    public void setSiteId(String siteId) {
        write(KEY_SITE_ID, siteId);
    }

    public String getAreaId() {
        return read(KEY_AREA_ID);
    }

    public String getAreaId(Context context) {
        return getAreaId();
    }

    public void setAreaId(String areaId) {
        write(KEY_AREA_ID, areaId);
    }

    public String getBId() {
        return getSiteId();
    }

    public String getBId(Context context) {
        return getSiteId();
    }

    public String getMobile() {
        return read(KEY_MOBILE);
    }

    public void setMobile(String mobile) {
        write(KEY_MOBILE, mobile);
    }

    public void setPhone(String phone) {
        setMobile(phone);
    }

    public void clearMobile() {
        write(KEY_MOBILE, "");
    }

    public String getRiderName() {
        return read(KEY_RIDER_NAME);
    }

    public void setRiderName(String riderName) {
        write(KEY_RIDER_NAME, riderName);
    }

    public void setRealName(String realName) {
        this.realName = realName;
        setRiderName(realName);
    }

    public String getRealName() {
        return realName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIdentityCardNumber(String identityCardNumber) {
        this.identityCardNumber = identityCardNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Server address chosen in the settings (empty means the built-in one). */
    public String getUrl() {
        return read(KEY_URL);
    }

    public void setUrl(String url) {
        write(KEY_URL, url);
    }

    public String getServerUrl() {
        return getUrl();
    }

    public void setServerAddress(String url) {
        setUrl(url);
    }

    public String getCpCode() {
        return ShareStoreHelper.getString(this, "cp_code");
    }

    public void setCpCode(String cpCode) {
        ShareStoreHelper.putString(this, "cp_code", cpCode);
    }

    public boolean isRetail() {
        return retail;
    }

    public void setRetail(boolean retail) {
        this.retail = retail;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getRiderId()) && !TextUtils.isEmpty(getToken());
    }

    public void clearLoginInfo() {
        clearRiderId();
        setToken("");
        setSiteId("");
        setAreaId("");
        setRiderName("");
    }

    /** Forgets the rider's profile (mobile, real name, identity card) kept with the login. */
    public void clearRiderInfo() {
        clearMobile();
        setRealName("");
        setIdentityCard("");
        setIdentityCardNumber("");
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public void setAccountBanned(boolean accountBanned) {
        this.accountBanned = accountBanned;
    }

    public boolean isAccountBanned() {
        return accountBanned;
    }

    public void setBannedMessage(String bannedMessage) {
        this.bannedMessage = bannedMessage;
    }

    public String getBannedMessage() {
        return bannedMessage;
    }

    /** The activity last set with setTopActivity (the resumed one), else the newest open one. */
    public Activity getTopActivity() {
        Activity resumed = topActivity == null ? null : topActivity.get();
        if (resumed != null) {
            return resumed;
        }
        synchronized (activityStack) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i).get();
                if (activity != null) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** Called when an activity is created; it becomes the top one. */
    public void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            activityStack.add(new WeakReference<Activity>(activity));
        }
    }

    /** Called when an activity is destroyed; also drops entries whose activity is gone. */
    public void removeActivity(Activity activity) {
        synchronized (activityStack) {
            Iterator<WeakReference<Activity>> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }

    /** True while an activity of the given class name is open. */
    public boolean hasActivity(String className) {
        synchronized (activityStack) {
            for (WeakReference<Activity> ref : activityStack) {
                Activity a = ref.get();
                if (a != null && a.getClass().getName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Finishes every open activity, newest first, and forgets them (the app is closing). */
    public void destroyActivitys() {
        List<Activity> open = new ArrayList<Activity>();
        synchronized (activityStack) {
            for (WeakReference<Activity> ref : activityStack) {
                Activity a = ref.get();
                if (a != null) {
                    open.add(0, a);
                }
            }
            activityStack.clear();
        }
        topActivity = null;
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }
}
