/*
 * Keeps the SDK's signed-in state as a map from session type (default enterprise, personal, group)
 * to a paired Session and User, filled from login results and emptied on logout or failed updates.
 * login passes the caller's profile to LoginManager; a successful callback goes to
 * handleLoginData, which rebuilds the map, may push profile changes to the server, then runs
 * handleLoginSuccess. That step starts ACCS, fires background fetches of business data, carrier
 * list and SMS templates, and notifies listeners. Failure codes 203 and 21 take special paths, the
 * latter opening a phone-binding screen and retrying login afterwards. AccountListeners are held
 * weakly and told of each successful login and of logout.
 */
package com.milavan.sdk.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.login.LoginManager;
import com.milavan.login.api.EnterpriseAccountParam;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.service.callback.ILogin;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.ResultCallback;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.sdk.user.api.biz.BusinessDataRequest;
import com.milavan.sdk.user.api.biz.BusinessDataResponse;
import com.milavan.sdk.user.api.login.UpdateUserInfoRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

public class BaseAccountService implements AccountService {
    /**
     * Enterprise-map key whose entry is stored as the group session and is never taken as the
     * fallback default.
     */
    private static final String KEY_CPCODE_GROUP = "CN_FW";
    private static final String TAG = BaseAccountService.class.getSimpleName();
    private UserInfo cpUserInfo;
    protected Context context;
    /**
     * Held through weak references so registering does not keep a listener alive; cleared
     * references are skipped at dispatch but stay in the list.
     */
    private final ArrayList<WeakReference<AccountListener>> listeners = new ArrayList();
    /**
     * Keyed by the TYPE_SESSION_* strings; rebuilt wholesale on each login and emptied by
     * clearSession, so readers must expect any key to be absent.
     */
    Map<String, UserSession> _sessions = new HashMap();

    /**
     * Pairs the Session and User parsed from one login response; either half stays null when its
     * part of the response was missing.
     */
    public static class UserSession {
        private Session session;
        private User user;

        /**
         * Returns null only for a null response; EnterpriseSession values are passed here as well,
         * so they share the PersonalLoginResponse shape.
         */
        public static UserSession parse(PersonalLoginResponse sessionModel) {
            if (sessionModel == null) {
                return null;
            }
            UserSession userSession = new UserSession();
            if (sessionModel.sessionDO != null) {
                userSession.session = BaseAccountService.translateSession(sessionModel);
            }
            if (sessionModel.userInfoDO != null) {
                userSession.user = BaseAccountService.translateUserModel(sessionModel.userInfoDO);
            }
            return userSession;
        }
    }

    public BaseAccountService(Context ctx) {
        this.context = ctx;
    }

    /**
     * Falls back from the default enterprise session to the personal one and finally to a fresh
     * empty Session, so callers never get null; that empty Session is not stored.
     */
    public Session session() {
        Session temp = session("type_session_default");
        if (temp == null) {
            temp = session("type_session_person");
        }
        if (temp == null) {
            Log.w(TAG, "session == null!!!");
            return new Session();
        }
        return temp;
    }

    /**
     * Returns null both when the type is absent and when its entry holds no session.
     */
    public Session session(String type) {
        if (this._sessions != null && this._sessions.containsKey(type)) {
            UserSession userSession = this._sessions.get(type);
            if (userSession != null) {
                return userSession.session;
            }
        }
        return null;
    }

    /**
     * One entry per stored session type, in HashMap order; entries may be null where a response
     * had no user info, and the list is empty after logout.
     */
    public List<User> getAllUserInfos() {
        List<User> cpUseInfos = new ArrayList();
        for (UserSession value : this._sessions.values()) {
            cpUseInfos.add(value.user);
        }
        return cpUseInfos;
    }

    /**
     * Same fallback as session(): default, then personal, then a new User that is not stored, so
     * later calls will not return that object.
     */
    public User userInfo() {
        User temp = userInfo("type_session_default");
        if (temp != null) {
            return temp;
        }
        temp = userInfo("type_session_person");
        if (temp == null) {
            temp = new User();
            Log.w(TAG, "user == null!!!");
        }
        return temp;
    }

    public UserInfo cpUserInfo() {
        return this.cpUserInfo;
    }

    public User userInfo(String type) {
        if (this._sessions != null && this._sessions.containsKey(type)) {
            UserSession userSession = this._sessions.get(type);
            if (userSession != null) {
                return userSession.user;
            }
        }
        return null;
    }

    /**
     * A null profile keeps the previously stored cpUserInfo; the callbacks capture all four
     * arguments so the code-21 path can retry the identical call.
     */
    public void login(final Context context, final UserInfo info, final String identify, final LoginListener listener) {
        if (info != null) {
            this.cpUserInfo = info;
        }
        LoginManager.instance().loginEnterpriseAccount(context, identify, userInfo2EAP(info), new ILogin.LoginCallback() {
            public void onSuccess(com.milavan.login.data.Session sessionModel) {
                BaseAccountService.this.handleLoginData(sessionModel, listener);
            }

            public void onFail(final String errorCodeStr, final String errorMessage) {
                // Stays -1 when the code is not numeric, for example "abc" or null.
                int errorCode = -1;
                // 203: the device is frozen, the login still counts as a success
                if ("203".equals(errorCodeStr)) {
                    // Creates a placeholder default entry with an empty Session and User when none
                    // exists, so the frozen flag is kept where later userInfo() calls find it.
                    User accountInfo = BaseAccountService.this.userInfo("type_session_default");
                    if (accountInfo == null) {
                        UserSession _userSession = new UserSession();
                        _userSession.session = new Session();
                        _userSession.user = new User();
                        accountInfo = _userSession.user;
                        BaseAccountService.this._sessions.put("type_session_default", _userSession);
                    }
                    accountInfo.setDeviceFrozen(true);
                    listener.onSuccess();
                    return;
                }
                // With a pending enterprise session, code 21 stores that session as default and
                // sends the user to phone binding; without one, the code falls through to an
                // ordinary failure.
                if ("21".equals(errorCodeStr)) {
                    EnterpriseSession tempESessionModel = LoginManager.instance().getTempESession();
                    if (tempESessionModel != null) {
                        UserSession _userSession2 = UserSession.parse(tempESessionModel);
                        BaseAccountService.this._sessions.put("type_session_default", _userSession2);
                        // Binding success reruns the whole login with the same arguments; binding
                        // failure reports the original code and message.
                        MobileBindActivity.setCallback(new MobileBindActivity.Callback() {
                            public void onSuccess() {
                                BaseAccountService.this.login(context, info, identify, listener);
                            }

                            public void onFail() {
                                int errorCode = -1;
                                try {
                                    errorCode = Integer.parseInt(errorCodeStr);
                                } catch (Exception e) {
                                    Log.d(BaseAccountService.TAG, "error code is " + errorCodeStr);
                                }
                                listener.onFailure(new LoginError(errorCode, errorMessage, null));
                            }
                        });
                        // Intent.FLAG_ACTIVITY_NEW_TASK is needed because the context passed in need
                        // not be an Activity.
                        Phoenix.navigation(context, "mobile_bind").appendQueryParameter("mobile_change", "NO").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).thenExtra().putBoolean("mobile_change", false).start();
                        return;
                    }
                }
                try {
                    errorCode = Integer.parseInt(errorCodeStr);
                } catch (Exception e) {
                    Log.d(BaseAccountService.TAG, "error code is " + errorCodeStr);
                }
                listener.onFailure(new LoginError(errorCode, errorMessage, null));
            }

            public void onCancel() {
                // Cancellation is reported as a failure with code -9999, not through a separate
                // callback.
                listener.onFailure(new LoginError(-9999, "用户已取消", null));
            }
        });
    }

    /**
     * Returns null for a null profile; the device fields come from the SDK application context,
     * not the context given to login.
     */
    private EnterpriseAccountParam userInfo2EAP(UserInfo info) {
        if (info == null) {
            return null;
        }
        EnterpriseAccountParam param = new EnterpriseAccountParam();
        param.user_agent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
        param.device_id = Environment.deviceID(CourierSDK.instance().getApplicationContext());
        param.company = info.getCompany();
        param.cp_code = info.getCpCode();
        param.name = info.getName();
        param.login_id = info.getLoginId();
        return param;
    }

    /**
     * Sessions are cleared before the check, so the userInfo() in the 203 branch yields a new,
     * unstored User. Any other throwable becomes a failure whose code ApiHandler derives without
     * showing a toast.
     */
    private void handleLoginException(Throwable throwable, LoginListener listener) {
        clearSession();
        if ((throwable instanceof TopException) && "203".equals(((TopException) throwable).topError.sub_code)) {
            userInfo().setDeviceFrozen(true);
            listener.onSuccess();
            return;
        }
        listener.onFailure(new LoginError(ApiHandler.handleExceptionNoToast(throwable), throwable));
    }

    /**
     * updateSuccess is unboxed, so it must not be null; a false result clears all sessions before
     * reporting UserUpdateFailure.
     */
    private void handleLoginUpdate(Boolean updateSuccess, UserInfoDO userInfoDO, LoginListener listener) {
        if (updateSuccess.booleanValue()) {
            Log.d(TAG, "login (update) success user online : " + userInfoDO.toString());
            handleLoginSuccess(listener);
            return;
        }
        clearSession();
        listener.onFailure(new LoginError(ErrorEnum.UserUpdateFailure));
    }

    /**
     * ACCS login uses the person session, which may be null. When users are stored,
     * account-changed dispatch and the listener run only after the remote maps have loaded;
     * otherwise they run at once.
     */
    private void handleLoginSuccess(final LoginListener listener) {
        // Falls back to an empty User so ACCS login always gets a non-null user, even when only an
        // enterprise session exists.
        User accountInfo = userInfo("type_session_person");
        if (accountInfo == null) {
            accountInfo = new User();
        }
        accsLogin(session("type_session_person"), accountInfo);
        // These three requests run in the background and are not awaited before the listener hears
        // of success.
        asyncBusinessData();
        getCpInfo();
        getTemplateList();
        // String concatenation turns a null user id into the text "null" instead of throwing.
        MotuCrashReporter.getInstance().setUserNick("" + accountInfo.getUserId());
        List<User> accountInfos = getAllUserInfos();
        if (accountInfos != null && !accountInfos.isEmpty()) {
            // Listeners hear of the change only after the router has loaded maps for all stored
            // users.
            CourierSDK.instance().getRouterPresenter().loadMapsFromRemote(accountInfos, true, new ResultCallback() {
                public void done() {
                    BaseAccountService.this.dispatchAccountChanged();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        } else {
            dispatchAccountChanged();
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Returns accountInfo unchanged in every case; only the server copy is updated. The five
     * comparisons short-circuit at the first differing field, e.g. equal avatars but company "A"
     * against "B" triggers the request.
     */
    private User handleUserInfoUpdate(UserInfo cpUserInfo, User accountInfo) {
        if (cpUserInfo != null) {
            if (accountInfo == null) {
                return accountInfo;
            }
            boolean updateFlag = needUpdate(cpUserInfo.getAvatarUrl(), accountInfo.getAvatarUrl()) || needUpdate(cpUserInfo.getCompany(), accountInfo.getCompany()) || needUpdate(cpUserInfo.getCity(), accountInfo.getCity()) || needUpdate(cpUserInfo.getEmployeeNo(), accountInfo.getEmployeeNo()) || needUpdate(cpUserInfo.getWorkStation(), accountInfo.getWorkStation());
            if (updateFlag) {
                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.readOtherInfoFromCP(cpUserInfo);
                j.a(new UpdateUserInfoRequest(userInfoModel).startAction()).h();
            }
        }
        return accountInfo;
    }

    /**
     * Null-aware inequality: (null, null) gives false, (null, "x") true, ("a", "a") false, ("a",
     * null) true.
     */
    private boolean needUpdate(String oldStr, String newStr) {
        if (oldStr == null) {
            return newStr != null;
        } else {
            return !oldStr.equals(newStr);
        }
    }

    private boolean needUpdate(int oldStr, int newStr) {
        return oldStr != newStr;
    }

    /**
     * matches() needs the whole string to fit, so only 11 digits starting with 1 pass, e.g.
     * "13800000000"; "138" or a trailing space fails.
     */
    private boolean isLegalPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return Pattern.compile("^1\\d{10}").matcher(phone).matches();
    }

    /**
     * Sends the last stored version ("0" before the first run) and on success stores the new
     * version with the carrier list; failures are ignored.
     */
    private void getCpInfo() {
        CPJsonObjectRequest.RequestHandler requestHandler = new CPJsonObjectRequest.RequestHandler() {
            public void onResponseSuccess(JSONObject response) {
                try {
                    // A missing key throws before apply(), so neither version nor list is written
                    // and the stored pair stays consistent.
                    CourierSDK.instance().preferences().edit().putString("cpinfoversion", response.getString("version")).putString("cpinfo", response.getJSONObject("cp_list").getJSONArray("logistics_company_dto").toString()).apply();
                    Log.d(BaseAccountService.TAG, "cp info update: " + response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onResponseFailed(SimpleMsg failedMsg) {
            }
        };
        JsonObjectRequest loginRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_getcplist_response", getCpInfoParams(), requestHandler);
        // Caching is off so Volley always goes to the network instead of replaying a stored
        // response.
        loginRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(loginRequest);
    }

    /**
     * Same version-tracking scheme as getCpInfo, applied to SMS templates.
     */
    private void getTemplateList() {
        CPJsonObjectRequest.RequestHandler requestHandler = new CPJsonObjectRequest.RequestHandler() {
            public void onResponseSuccess(JSONObject response) {
                try {
                    if (response != null && response.has("template_list") && response.getJSONObject("template_list").has("sms_template")) {
                        // List and version are written in two separate edits; a response without a
                        // version updates the list but leaves the old version.
                        CourierSDK.instance().preferences().edit().putString("template_list_info", response.getJSONObject("template_list").getJSONArray("sms_template").toString()).apply();
                        if (response.has("version")) {
                            CourierSDK.instance().preferences().edit().putString("template_version", response.getString("version")).apply();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onResponseFailed(SimpleMsg failedMsg) {
            }
        };
        JsonObjectRequest loginRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_template_get_response", getTemplateListParams(), requestHandler);
        loginRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(loginRequest);
    }

    /**
     * Sessions are cleared before listeners are told, so isLogin() already returns false inside
     * onAccountChanged because no personal session remains.
     */
    public void logout() {
        clearSession();
        accsLogout();
        LoginManager.instance().logout();
        dispatchAccountChanged();
    }

    /**
     * Copies the given user's fields into the current user object; passing that same object, as
     * asyncBusinessData does, copies nothing since its edits are already in place.
     */
    public void saveUserInfo(User user) {
        if (user != null) {
            User oldUserSession = userInfo();
            if (!(oldUserSession == user || oldUserSession == null)) {
                oldUserSession.setUser(user);
            }
        }
    }

    private void clearSession() {
        this._sessions.clear();
    }

    protected void dispatchAccountChanged() {
        // Listeners whose weak reference has been cleared are skipped silently.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            WeakReference<AccountListener> listenerWeakReference = (WeakReference) it.next();
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onAccountChanged(this);
            }
        }
    }

    public void addListener(AccountListener listener) {
        if (listener != null) {
            // Adding the same listener twice makes it fire twice; removeListener drops one copy
            // per call.
            this.listeners.add(new WeakReference(listener));
        }
    }

    public void removeListener(AccountListener listener) {
        if (listener != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference<AccountListener> listenerWeakReference = (WeakReference) it.next();
                // Compares by identity and returns right after removing, so the iterator is never
                // advanced over the modified list.
                if (listenerWeakReference.get() == listener) {
                    this.listeners.remove(listenerWeakReference);
                    return;
                }
            }
        }
    }

    public boolean isLogin() {
        // session() never returns null, so the result rests on the fallback session reporting isOK
        // and on a personal session being stored.
        return session() != null && session().isOK() && session("type_session_person") != null;
    }

    public void accsLogin(Session session, User user) {
        ACCSPushManager.login(session, user);
    }

    public void accsLogout() {
        ACCSPushManager.logout();
    }

    /**
     * TreeMap keeps the keys in alphabetical order; session_code is left out when the current
     * session has no code.
     */
    private TreeMap<String, String> getLoginParams(User user) {
        TreeMap<String, String> params = new TreeMap();
        if (session().getSession() != null) {
            params.put("session_code", session().getSession());
        }
        params.put("method", "milavan.member.login.check");
        params.put("cp_code", user.getCpCode());
        params.put("cp_user_id", user.getUserId());
        params.put("client_type", "android");
        return params;
    }

    private TreeMap<String, String> getCpInfoParams() {
        TreeMap<String, String> params = new TreeMap();
        params.put("method", "milavan.guoguo.graborder.getcplist");
        params.put("version", CourierSDK.instance().preferences().getString("cpinfoversion", "0"));
        return params;
    }

    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> params = new TreeMap();
        params.put("method", "milavan.yima.sms.template.get");
        params.put("version", CourierSDK.instance().preferences().getString("template_version", "0"));
        return params;
    }

    /**
     * Copies resign status and time from the business data response into the current user when the
     * response is OK and carries user info.
     */
    private void asyncBusinessData() {
        j.a().d(new BusinessDataRequest().startAction()).g(new g<TopDataWrap<BusinessDataResponse>>() {
            public void end(TopDataWrap<BusinessDataResponse> wrap) {
                if (wrap.isDataOk() && wrap.data.user_info != null) {
                    // The user is looked up through the SDK singleton at callback time, so a login
                    // or logout in between changes which object is updated.
                    User user = CourierSDK.instance().accountService().userInfo();
                    user.setResignStatus(wrap.data.user_info.resignStatus);
                    user.setResignTime(wrap.data.user_info.resignTime);
                    CourierSDK.instance().accountService().saveUserInfo(user);
                }
            }
        }).a(ApiHandler.defaultErrorListener()).h();
    }

    public void handleLoginData(com.milavan.login.data.Session loginSession, LoginListener listener) {
        // The local map must be rebuilt before the lookups below, since they read the default slot
        // it fills.
        saveLoginInfoToAppOnly(loginSession);
        Session localSession = session("type_session_default");
        User userInfo = userInfo("type_session_default");
        // Profile sync runs only when a default session, a caller profile and a default user all
        // exist; otherwise login proceeds without it.
        if (!(localSession == null || this.cpUserInfo == null || userInfo == null)) {
            handleUserInfoUpdate(this.cpUserInfo, userInfo);
        }
        handleLoginSuccess(listener);
    }

    /**
     * Synchronized so concurrent saves do not interleave on the map; the getters read it without
     * locking.
     */
    private synchronized void saveLoginInfoToAppOnly(com.milavan.login.data.Session loginSession) {
        // Clearing first removes slots from an earlier login that this result no longer contains.
        this._sessions.clear();
        try {
            PersonalLoginResponse personLoginResponse = loginSession.getPrimaryAccount();
            if (personLoginResponse != null) {
                this._sessions.put("type_session_person", UserSession.parse(personLoginResponse));
            }
            Map<String, EnterpriseSession> eLoginMap = loginSession.getEnterpriseAccounts();
            if (eLoginMap != null) {
                EnterpriseSession tempEnterpriseSession = null;
                // The first non-null entry not keyed CN_FW in map order is kept as fallback, while
                // an entry whose cpCode matches the aligned code wins at once, CN_FW included.
                // Example: {CN_FW: g, A: a, B: b} with b's code aligned gives default b and group
                // g; with no aligned code, default a.
                for (Map.Entry<String, EnterpriseSession> entry : eLoginMap.entrySet()) {
                    if (!(tempEnterpriseSession != null || KEY_CPCODE_GROUP.equals(entry.getKey()) || entry.getValue() == null)) {
                        tempEnterpriseSession = entry.getValue();
                    }
                    if (isDefaultEAccount(entry.getValue())) {
                        this._sessions.put("type_session_default", UserSession.parse(entry.getValue()));
                        break;
                    }
                }
                if (!(this._sessions.containsKey("type_session_default") || tempEnterpriseSession == null)) {
                    this._sessions.put("type_session_default", UserSession.parse(tempEnterpriseSession));
                }
                // The group slot is filled whenever the key exists, whatever was chosen as
                // default.
                if (eLoginMap.containsKey(KEY_CPCODE_GROUP)) {
                    this._sessions.put("type_session_group", UserSession.parse(eLoginMap.get(KEY_CPCODE_GROUP)));
                }
            }
        } catch (Exception e) {
            String stackTrace = android.util.Log.getStackTraceString(e);
            Log.e(TAG, "session save:" + stackTrace);
            if (CourierSDK.instance().isDebug()) {
                Toast.makeText(this.context, "session 转换失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * False whenever the aligned code is null or empty, or the session or its user info is null.
     */
    private boolean isDefaultEAccount(EnterpriseSession eLoginModel) {
        String defaultCpCode = LoginManager.instance().alignedCPCode();
        return !TextUtils.isEmpty(defaultCpCode) && eLoginModel != null && eLoginModel.userInfoDO != null && defaultCpCode.equals(eLoginModel.userInfoDO.cpCode);
    }

    /**
     * True as soon as the key exists, including the placeholder entry created on code 203.
     */
    public boolean isHasEnterpriseUser() {
        if (this._sessions.containsKey("type_session_default")) {
            return true;
        }
        return false;
    }

    /**
     * cnUserId becomes text for both openID and userId, e.g. 42 gives "42"; realName and cpMobile
     * map to name and phone.
     */
    private static User translateUserModel(UserInfoDO userInfo) {
        User accountInfo = new User();
        accountInfo.setAlipayId(userInfo.alipayId);
        accountInfo.setAlipayAccount(userInfo.alipayAccount);
        accountInfo.setAvatarUrl(userInfo.avatarUrl);
        accountInfo.setCity(userInfo.city);
        accountInfo.setCompany(userInfo.company);
        accountInfo.setCpCode(userInfo.cpCode);
        accountInfo.setEmployeeNo(userInfo.employeeNo);
        accountInfo.setIdentityCard(userInfo.identityCard);
        accountInfo.setName(userInfo.realName);
        accountInfo.setOpenID("" + userInfo.cnUserId);
        accountInfo.setPhone(userInfo.cpMobile);
        accountInfo.setUserId("" + userInfo.cnUserId);
        accountInfo.setWorkStation(userInfo.workStation);
        accountInfo.setMainAccountFlag(userInfo.mainAccountFlag);
        return accountInfo;
    }

    /**
     * Reads sessionDO, which must be non-null, and userInfoDO when present.
     */
    private static Session translateSession(PersonalLoginResponse loginSession) {
        Session session = new Session();
        session.setRefreshToken(loginSession.sessionDO.refresh_token);
        session.setSession(loginSession.sessionDO.session_code);
        if (loginSession.userInfoDO != null) {
            // Without user info the Session keeps its default cnUserID.
            session.setCnUserID("" + loginSession.userInfoDO.cnUserId);
        }
        return session;
    }
}
