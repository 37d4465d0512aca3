/*
 * Exposes rider-side operations to Weex JavaScript. Some methods read rider and device data from
 * the application singleton and phone utilities, then return it through the inherited onSuccess
 * and onFail helpers. Others cause native side effects: showing the capacity dialog, posting
 * EventBus refresh events, or resetting a per-rider stored flag. Methods marked uiThread = false
 * run off the UI thread, while the dialog and the face check are marked to run on it. The location
 * and face-check methods answer later, from listener callbacks, rather than before they return.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;
import android.util.Log;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NewCapacityDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.model.LatLngEntity;
import com.weldaro.rider.utils.LocationListener;
import com.weldaro.rider.utils.LocationUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXUserModule extends DwdWXModule{


    @JSMethod(uiThread = false)
    public void riderInfo(JSCallback callback){
        onSuccess(DwdRiderApplication.getInstance().getRiderInfo(),callback);
    }

    @JSMethod(uiThread = false)
    public void deviceInfo(JSCallback callback){
        // Both values stay null when the Weex instance has no context, and the map is still sent
        // with those null entries.
        String imei = mWXSDKInstance.getContext() != null ? PhoneUtils.getImei(mWXSDKInstance.getContext()) : null;
        String phoneVersion = mWXSDKInstance.getContext() != null ? PhoneUtils.getPhoneVersion(mWXSDKInstance.getContext()) : null;
        HashMap<String, Object> serverHashMap = new HashMap<>();
        serverHashMap.put("imei", imei);
        serverHashMap.put("phoneVersion", phoneVersion);
        onSuccess(serverHashMap,callback);
    }

    @JSMethod(uiThread = true)
    public void showMyAbilityView(int type){
        Log.d("guolalapenglala",type+"");
        ArrayList<Integer> medalTypes = new ArrayList<>();
        medalTypes.add(type);
        if (medalTypes.size() > 0) {
            // The cast requires the Weex instance to be hosted by an Activity, or it throws
            // ClassCastException. The dialog receives a one-element list holding the type passed
            // from JavaScript.
            NewCapacityDialog build = new NewCapacityDialog(mWXSDKInstance.getContext());
            build.setOwnerActivity((Activity) mWXSDKInstance.getContext());
            build.setMedalType(medalTypes);
            build.show();
            build.startCapacityAnimation();
        }
    }


    @JSMethod
    public void eventbus(int eventIndex){
        // Only index 1 has an effect: it posts a rider-info refresh and a list refresh. Any other
        // index is ignored.
        if(eventIndex == 1){
            PersonalEvent personalEvent = new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO);
            EventBus.getDefault().post(personalEvent);

            LauncherEvent launcherEvent = new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT);
            EventBus.getDefault().post(launcherEvent);
        }
    }


    @JSMethod(uiThread = false)
    public void setInsuranceStatus(){
        if(mWXSDKInstance.getContext() != null){
            // The key ends with the current rider id, so the tips flag is set to false only for
            // that rider. Without a context nothing is stored.
            ShareStoreHelper.putBoolean(mWXSDKInstance.getContext(), "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
        }
    }

    @JSMethod(uiThread = false)
    public void getNoJumpPoints(final JSCallback jsCallback){
        LocationUtils.getInstance().getCurrentLocation(DwdRiderApplication.getInstance().getApplicationContext(), new LocationListener() {
            @Override
            public void onLocation(LatLngEntity point) {
                // A null location is not stored, but the reply is still sent with the points saved
                // earlier. A null result becomes an empty string, so JavaScript always receives a
                // string.
                if (point != null) {
                    DwdRiderApplication.getInstance().putNoJumpPoints(point);
                }
                String points = DwdRiderApplication.getInstance().getNoJumpPoints();
                if (points == null) {
                    points = "";
                }
                HashMap<String, Object> serverHashMap = new HashMap<>();
                serverHashMap.put("points", points);
                onSuccess(serverHashMap,jsCallback);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void checkFaceRecognition(final JSCallback jsCallback){

        // The license check decides the reply: success sends null data through onSuccess, and
        // failure goes through onFail.
        IdentityManager.getInstance().checkLivenessLicense(mWXSDKInstance.getContext(), new IdentityManager.CheckResult(){
            @Override
            public void onCheckSuccess() {
                onSuccess(null,jsCallback);
            }

            @Override
            public void onCheckFailed() {
                onFail(jsCallback);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void getNetworkInfo(final JSCallback jsCallback){
        HashMap<String, Object> serverHashMap = new HashMap<>();
        serverHashMap.put("network", null);
        onSuccess(serverHashMap,jsCallback);
    }


    @JSMethod(uiThread = false)
    public void setAccountBanned(boolean ban, String accountId){
    }
}
