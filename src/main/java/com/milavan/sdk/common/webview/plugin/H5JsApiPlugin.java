/*
 * Serves JavaScript bridge calls from pages in the H5 web container. onPrepare registers the
 * action names with the event filter, and handleEvent compares the event's action with them and
 * runs the matching branch. Each branch reads parameters from the event, calls into the SDK
 * singleton or platform services, and usually answers through the bridge context. The city and
 * date pickers answer later, from listener callbacks that keep that context. The city picker and
 * the TTS manager are kept in fields so a later call can dismiss the picker and onRelease can free
 * the speech engine. Every overridden method first offers the call to the static patch object and
 * returns early if the patch takes it.
 */
package com.milavan.sdk.common.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.base.utils.TTSManager;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.milavan.pickview.city.JsonSaveUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.PickerResult;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.cnhybrid.model.CNPickModel;
import com.milavan.sdk.cnhybrid.view.DatePickerView;
import com.milavan.sdk.router.Otto;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.wireless.locus.SimpleLocation;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5JsApiPlugin extends H5SimplePlugin {


    /**
     * The constants below are bridge action names, except NAV_URL, which is a parameter key read
     * by cnPopTo. An action reaches handleEvent only if onPrepare also adds it to the filter.
     */
    public static final String TAG = "H5JsApiPlugin";
    public static final String BASE_HYBRID = "getBaseInfo";
    public static final String USER_TRACK = "userTrack";
    public static final String CN_POP_TO = "cnPopTo";
    public static final String SEND_SMS = "sendMessageSMS";
    public static final String NAV_URL = "navurl";
    public static final String CHOOSE_DATE = "CNCDatePicker";
    public static final String GET_STORAGE_BY_KEY = "CNCGetItem";
    public static final String SET_STORAGE_BY_KEY = "CNCSetItem";
    public static final String GET_VERSION = "CNCGetVersion";
    public static final String GET_AD_CODE = "getAdCode";
    public static final String GET_LOCATION = "CNCLocation";
    public static final String IS_COURIER_APP = "CNCIsCourierAPP";

    public static final String CHOOSE_CITY = "CNCChooseCity";
    public static final String TTS_VOICE = "CNCVoice.voice";
    public static final String LOGOUT = "CNCLogout";
    public static final String BIZ_CP_CODE = "getBizCpCode";

    /**
     * Registered in onPrepare, but handleEvent has no branch for this action or for
     * RESUME_FROM_NATIVE, so both return false there.
     */
    public static final String ON_ACCS_DATA = "onACCSData";

    public static final String RESUME_FROM_NATIVE = "resumeFromNative";
    public static final String HIDE_CHOOSE_CITY_PIKER = "CNCHideCityPicker";
    /**
     * Held so that a later CNCHideCityPicker call can dismiss the picker. Each CNCChooseCity call
     * replaces it with a new picker.
     */
    private CityPickerView cityPicker;
    /**
     * Created on the first voice call and reused after that. onRelease frees it.
     */
    private TTSManager ttsManager;

    private static IPatch patch;
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // When a patch is set and reports that it takes this call, its return value replaces the
        // normal handling.
        if (patch != null && patch.isNeedFix("handleEvent",event,bridgeContext)) {
            return (boolean) patch.execFixedMethod("handleEvent", this, event, bridgeContext);
        }
        // Each branch below sets isHandled to true, so an unmatched action returns false.
        String action = event.getAction(); // bridge function name
        boolean isHandled = false; // whether the action was handled
        if (BASE_HYBRID.equals(action)) {  // Hybrid基础参数
            String bizSessionType = H5Utils.getString(event.getParam(), "bizSessionType");
            H5BaseRequestParam baseRequestParam = new H5BaseRequestParam();
            
            Session session;
            User user;
            
            // With no bizSessionType, the default session and user are used. Otherwise, the ones
            // for that business type are used.
            if (TextUtils.isEmpty(bizSessionType)) {
                session = CourierSDK.instance().accountService().session();
                user = CourierSDK.instance().accountService().userInfo();
            } else {
                session = CourierSDK.instance().accountService().session(bizSessionType);
                user = CourierSDK.instance().accountService().userInfo(bizSessionType);
            }
            
            // User id, session code and cp code are sent only when there is a valid session and a
            // user. The user agent is always sent, parsed from its JSON string into an object.
            if (session != null && user != null && session.isOK()) {
                baseRequestParam.user_id = user.getOpenID();
                baseRequestParam.session_code = session.getSession();
                baseRequestParam.cp_code = user.getCpCode();
            }
            baseRequestParam.user_agent = JSON.parseObject(Environment.getUserAgent(CourierSDK
                    .instance().getApplicationContext()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            jsonObject.put("data", baseRequestParam);
            bridgeContext.sendBridgeResult(jsonObject);
            isHandled = true;
        } else if (USER_TRACK.equals(action)) {  // 一方H5页面打点接口
            String pageName = H5Utils.getString(event.getParam(), "pageName");
            String eventId = H5Utils.getString(event.getParam(), "action");
            // An absent "param" object becomes an empty map. Every value is converted to a string
            // for the hit map.
            JSONObject kvs = H5Utils.getJSONObject(event.getParam(), "param", new JSONObject());
            Map<String, String> map = new HashMap<String, String>();
            for (String key : kvs.keySet()) {
                map.put(key, kvs.getString(key));
            }
            // A blank page name falls back to the page name the tracker currently holds, so the
            // hit is still tied to a page.
            if (StringUtil.isBlank(pageName)) {
                Log.w(TAG, "pageName is blank!");
                pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            }
            // The top H5 page's context is cast to Activity, so that context must be an Activity
            // when this runs.
            CNStatisticHelper.updatePageName(
                    (Activity) CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext(), pageName);
            // With no event id only an error is logged: the page name is updated, but no custom
            // hit is sent.
            if (StringUtil.isBlank(eventId)) {
                android.util.Log.e(TAG, "action is blank!");
            } else {
                CNStatisticHelper.customHit(pageName, eventId, map);
            }
            isHandled = true;
        } else if (CN_POP_TO.equals(action)) {
            android.util.Log.d("cnPopTo", "action param: " + event.getParam().toJSONString());
            String url = H5Utils.getString(event.getParam(), NAV_URL);
            android.util.Log.d("cnPopTo", "url: " + url);
            final JSONObject data = event.getParam().getJSONObject("data");
            if (data != null) {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                Set<String> keys = data.keySet();
                for (String s : keys) {
                    builder.appendQueryParameter(s, data.getString(s));
                }
                uri = builder.build();
                url = uri.toString();
                Otto.setPopResult(data.toJSONString());
            }
            android.util.Log.d(TAG, "build url: " + url);
            // A blank target only closes the current page, which returns the user to whatever is
            // below it.
            if (StringUtil.isBlank(url)) {
                event.getActivity().finish();
            } else {
                final String finalUrl = url;
                // The receiver runs only if navigation resolves the URL to an intent. CLEAR_TOP
                // brings an existing instance of the target forward and removes the activities
                // above it.
                Phoenix.navigation(event.getActivity(), url).ifIntentNonNullSendTo(new IntentReceiver() {
                    @Override
                    public void onReceived(@NonNull Intent intent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // URLs starting with "voice_input" also get SINGLE_TOP, so an existing top
                        // instance receives the intent instead of being recreated.
                        if (finalUrl.startsWith("voice_input")) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        if (data != null) {
                            String s = data.toJSONString();
                            intent.putExtra("data", s);
                            android.util.Log.d("cnPopTo", "putExtra!!!: " + s);
                        }
                        event.getActivity().startActivity(intent);
                    }
                });
                // The current activity is finished right after the navigation request, whether or
                // not an intent was produced.
                event.getActivity().finish();
            }
            isHandled = true;
        }
        /**
         * 发送短信
         */
        if (SEND_SMS.equals(action)) {
            JSONArray numbers = H5Utils.getJSONArray(event.getParam(), "phoneNumbers", new JSONArray());
            String smsBody = H5Utils.getString(event.getParam(), "content");
            String switchNumber = "";
            // Numbers are joined with a trailing separator, for example ["a","b"] gives
            // "smsto:a;b;". An empty list gives "smsto:" and opens the composer with no recipient.
            if (numbers.size() > 0) {
                for (int i = 0, length = numbers.size(); i < length; i++) {
                    switchNumber += numbers.get(i) + ";";
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("smsto:" + switchNumber));
            intent.putExtra("sms_body", smsBody);
            // No bridge result is sent, and the page gets no status for this call.
            event.getActivity().startActivity(intent);
            isHandled = true;
        } else if (CHOOSE_CITY.equals(action)) {
            Context context = CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext();
            cityPicker = new CityPickerView(context);
            // The result is sent only when the user selects a city. Its "adcode" holds the
            // province code that the picker reports, not a city code.
            cityPicker.setSelectListener(new CityPicker.CityPickerListener() {
                @Override
                public void selected(String province, String prov_code, String city_code, String city, String dictrict) {
                    JSONObject result = new JSONObject();
                    result.put("cityName", city);
                    result.put("adcode", prov_code);
                    bridgeContext.sendBridgeResult(result);
                }

                @Override
                public void onDrawFinish() {

                }
            });
            // The region data comes from a cached JSON file read through JsonSaveUtil.
            cityPicker.setData(JsonSaveUtil.getInstance(context).getJsonFromCacheFile());
            cityPicker.hideCountry();
            cityPicker.show();
            isHandled = true;
        } else if (CHOOSE_DATE.equals(action)) { // 日期选择
            Context context = CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext();
            JSONObject params = event.getParam();
            String selectedDate = H5Utils.getString(params, "selectedDate", "");
            String endDate = H5Utils.getString(params, "endDate", "");
            String startDate = H5Utils.getString(params, "startDate", "");
            String dateFormat = H5Utils.getString(params, "dateFormat", "");
            // Missing string parameters default to "", and autohide defaults to true.
            DatePickerView.pickDate(context,
                    H5Utils.getString(params, "title", ""),
                    selectedDate,
                    endDate,
                    startDate,
                    dateFormat,
                    H5Utils.getBoolean(params, "autohide", true),
                    new DatePickerView.OnPickListener() {
                        @Override
                        public void onPick(boolean confirmed, @Nullable String pickedDate) {
                            // Both outcomes report success true, and didFinish tells the page
                            // whether a date was confirmed. A cancel sends no data.
                            if (confirmed) {
                                PickerResult pickerResult = new PickerResult();
                                pickerResult.setSuccess(true);
                                pickerResult.setDidFinish(true);
                                pickerResult.setData(new CNPickModel(pickedDate));
                                JSONObject result = (JSONObject) JSON.toJSON(pickerResult);
                                bridgeContext.sendBridgeResult(result);
                            } else {
                                PickerResult pickerResult = new PickerResult();
                                pickerResult.setSuccess(true);
                                pickerResult.setDidFinish(false);
                                JSONObject result = (JSONObject) JSON.toJSON(pickerResult);
                                bridgeContext.sendBridgeResult(result);
                            }
                        }
                    });
            isHandled = true;
        }  /* 获取本地存储 */ else if (GET_STORAGE_BY_KEY.equals(action)) {
            String key = event.getParam().getString("key");
            // A key that was never stored reads as true.
            boolean val = PreferencesUtils.getBoolean(key, true);
            JSONObject obj = new JSONObject();
            obj.put("value", val);
            bridgeContext.sendBridgeResult(obj);
            isHandled = true;
        } else if (GET_VERSION.equals(action)) {
            String version = CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
            // For example, app "5.1" with SDK "2.0" gives "5.1(2.0)" online. Any other environment
            // appends "-" and the environment's string form.
            if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
                version += "-" + CourierSDK.instance().getSdkEnv();
            }
            JSONObject obj = new JSONObject();
            obj.put("version", version);
            bridgeContext.sendBridgeResult(obj);
            isHandled = true;
        } else if (SET_STORAGE_BY_KEY.equals(action)) {             /* 设置本地存储*/
            JSONObject params = event.getParam();
            String key = params.getString("key");
            // A missing "value" is stored as false, because getBooleanValue returns false for
            // null.
            boolean value = params.getBooleanValue("value");
            PreferencesUtils.putBoolean(key, value);
            bridgeContext.sendBridgeResult(new JSONObject());
            isHandled = true;
        } else if (GET_AD_CODE.equals(action)) {
            JSONObject infoObj = new JSONObject();
            SimpleLocation adLocation = CourierSDK.instance().getLatestLocation();
            // With no known location, adCode is sent as null.
            infoObj.put("adCode", adLocation != null ? adLocation.getAdCode() : null);
            bridgeContext.sendBridgeResult(infoObj);
            isHandled = true;
        } else if (IS_COURIER_APP.equals(action)) {
            JSONObject infoObj = new JSONObject();
            infoObj.put("isCourierApp", CourierSDK.instance().isCourierAPP());
            bridgeContext.sendBridgeResult(infoObj);
            isHandled = true;
        } else if (LOGOUT.equals(action)) {
            // Logs out of the SDK and tells the push manager. No bridge result is sent for this
            // action.
            CourierSDK.instance().logout();
            ACCSPushManager.logoutAndSendToApp(1);
            isHandled = true;
        } else if (GET_LOCATION.equals(action)) {
            JSONObject infoObj = new JSONObject();
            SimpleLocation simpleLocation = CourierSDK.instance().getLatestLocation();
            // Without a known location, both coordinates are sent as 0.
            double longitude = 0;
            double latitude = 0;
            if (simpleLocation != null) {
                longitude = simpleLocation.getLongitude();
                latitude = simpleLocation.getLatitude();
            }
            infoObj.put("latitude", latitude);
            infoObj.put("longitude", longitude);
            bridgeContext.sendBridgeResult(infoObj);
            isHandled = true;
        } else if (HIDE_CHOOSE_CITY_PIKER.equals(action)) {
            // Does nothing if no picker is showing or it was already hidden. Clearing the field
            // makes a repeated hide call a no-op.
            if (cityPicker != null) {
                cityPicker.dismiss();
                cityPicker = null;
            }
            isHandled = true;
        } else if (TTS_VOICE.equals(action)) {
            JSONObject params = event.getParam();
            String text = H5Utils.getString(params,"text","");

            // Maps the page's rate to the engine scale: the default 0.5 gives 0, 1.0 gives 500 and
            // 0 gives -500. The int cast truncates toward zero.
            int rate = (int) ((H5Utils.getFloat(params,"rate",0.5F)-0.5) * 1000);

            // Volume is scaled to a percentage, for example 1.0 gives 100 and 0.5 gives 50.
            int volume = (int) (H5Utils.getFloat(params,"volume",1F) * 100);

            // Pitch is centred on 1: the default 1.0 gives 0, 1.75 gives 500 and 0.25 gives -500.
            int pitch = (int) ((H5Utils.getFloat(params,"pitch",1F)-1) / 0.75 * 500);

            // The engine is bound to the top H5 page's context from the first voice call.
            if(ttsManager == null){
                ttsManager = new TTSManager(CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext());
            }
            if(ttsManager != null){
                ttsManager.readText(text,"pcm", volume, rate, pitch);
            }
            isHandled = true;

        } else if (BIZ_CP_CODE.equals(action)) {  // 业务CP编码
            // This action always uses the default account, without a bizSessionType. No user gives
            // success false with no data, and a null cp code is sent as "".
            User user = CourierSDK.instance().accountService().userInfo();
            if(user != null) {
                String cpCode = user.getCpCode();
                if(cpCode == null){
                    cpCode = "";
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);

                JSONObject data = new JSONObject();
                data.put("bizCpCode", cpCode);

                jsonObject.put("data", data);
                bridgeContext.sendBridgeResult(jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                bridgeContext.sendBridgeResult(jsonObject);
            }
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onInitialize(H5CoreNode node) {

        // A patch that takes this call replaces the container's own initialization from super.
        if (patch != null && patch.isNeedFix("onInitialize",node)) {
            patch.execFixedMethod("onInitialize", this, node);
            return;
        }
        super.onInitialize(node);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (patch != null && patch.isNeedFix("onPrepare",filter)) {
            patch.execFixedMethod("onPrepare", this, filter);
            return;
        }
        // Every action handled in handleEvent must be listed here, or the container will not route
        // it to this plugin.
        filter.addAction(ON_ACCS_DATA);
        filter.addAction(RESUME_FROM_NATIVE);
        filter.addAction(BASE_HYBRID);
        filter.addAction(USER_TRACK);
        filter.addAction(CN_POP_TO);
        filter.addAction(SEND_SMS);
        filter.addAction(CHOOSE_CITY);
        filter.addAction(CHOOSE_DATE);
        filter.addAction(GET_STORAGE_BY_KEY);
        filter.addAction(SET_STORAGE_BY_KEY);
        filter.addAction(GET_VERSION);
        filter.addAction(GET_AD_CODE);
        filter.addAction(IS_COURIER_APP);
        filter.addAction(LOGOUT);
        filter.addAction(GET_LOCATION);
        filter.addAction(HIDE_CHOOSE_CITY_PIKER);
        filter.addAction(BIZ_CP_CODE);
        filter.addAction(TTS_VOICE);

    }

    @Override
    public void onRelease() {
        if (patch != null && patch.isNeedFix("onRelease")) {
            patch.execFixedMethod("onRelease", this);
            return;
        }
        // Frees the speech engine if one was created. The city picker is not touched here.
        if(ttsManager!=null){
            ttsManager.release();
        }
    }
}
