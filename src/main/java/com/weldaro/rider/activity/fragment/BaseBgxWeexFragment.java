/*
 * Container fragment that, on creation, starts initialisation through OperateDomainManager if
 * OperateSDK is not yet initialised. It then reports the init status before and after that step to
 * HunterTrack and marks page init start with LfUtil. It also reports hidden-state changes and view
 * creation to PanoramaManager after the superclass handling.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.milavan.cs.base.WXContainerFragment;
import com.milavan.hunter.lifecycle.LfUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.base.utils.TTSManager;
import com.milavan.wireless.panoramaservice.PanoramaManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.OperateDomainManager;

import java.util.HashMap;
import java.util.Map;

public class BaseBgxWeexFragment extends WXContainerFragment {
    final String TAG = "BaseBgxWeexFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the init attempt, so the tracked "pre" value reflects the state when the
        // fragment was created.
        boolean isInit = OperateSDK.getInstance().isInited();

        Log.v("WXContainerFragment", "inited:" + isInit);
        if (!isInit){
            try {
                TTSManager ttsManager = new TTSManager(DwdRiderApplication.getInstance().getApplicationContext());
                // Any exception from building TTSManager or starting init is logged and swallowed,
                // so fragment creation continues either way.
                OperateDomainManager.getInstance().invokeOnAppStartAsync(DwdRiderApplication.getInstance(),ttsManager,false);
            }catch (Exception e){
                Log.e(TAG,Log.getStackTraceString(e));
            }
        }
        // Read right after the attempt; whether init has finished by now depends on
        // invokeOnAppStartAsync.
        boolean tailInit = OperateSDK.getInstance().isInited();
        Map<String,Object> map = new HashMap<>();
        // Status is sent as 1 or 0. For example, not initialised on entry but initialised after
        // the attempt gives pre=0 and tail=1. tail comes from a fresh isInited call, not from
        // tailInit.
        map.put("pre",isInit?1:0);
        map.put("tail",OperateSDK.getInstance().isInited()?1:0);
        Log.v("WXContainerFragment", "check init:" + isInit+ "   " + tailInit);
        HunterTrack.getInstance().hit("WXContainerFragment_init","status",map);
        HunterTrack.getInstance().hitStart("BaseWXFragment_init",map);
        // Marks the start of page init under the fixed page name "taking-order-list".
        LfUtil.getInstance().onPageInitBefore("taking-order-list",true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PanoramaManager.getInstance().onFragmentHiddenChange(hidden,this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PanoramaManager.getInstance().dottingFragment(this);
    }
}
