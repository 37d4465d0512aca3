/*
 * Picks and builds the rendering engine for a mini-program node. getEngineType maps an app type
 * string to an engine type name, and createEngine turns that name into an RVEngine. Web and cube
 * engines are built directly, the paladin engine by reflection, and the comp type wraps a cube or
 * web inner engine in a CompEngine. The start params of the page or app drive the comp cases.
 * Several paths return null, so callers must handle a missing engine.
 */
package com.alipay.mobile.nebulaengine.facade;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineImpl;
import com.alipay.mobile.nebulax.engine.cube.b.CompEngine;
import com.alipay.mobile.nebulax.engine.webview.WebEngineImpl;

import java.lang.reflect.Constructor;

public class NXEngineFactory implements EngineFactory {

    private static final String TAG = NXUtils.LOG_TAG + ":EngineFactory";

    @Override
    public String getEngineType(String appType) {
        // Both cube app types share one engine; any app type not matched below, including null,
        // falls through to WEB.
        if (NebulaAppType.NATIVE_CUBE.equals(appType) || NebulaAppType.WEB_CUBE.equals(appType)) {
            return EngineType.CUBE.name();
        } else if (NebulaAppType.TINY_GAME.equals(appType)) {
            return EngineType.PALADIN.name();
        }else if (NebulaAppType.WEB_MIX.equalsIgnoreCase(appType) || NebulaAppType.TINY_HYBRID.equalsIgnoreCase(appType)){
            return EngineType.COMP.name();
        }
        return EngineType.WEB.name();
    }

    @Override
    public RVEngine createEngine(String engineType, Node node, String appId) {
        long startTime = SystemClock.elapsedRealtime();
        RVLogger.d(TAG,"begin createEngine: "+engineType+" appId: "+appId);
        RVEngine engineImpl = null;

        Bundle startParams = null;
        // Start params may stay null when the node is neither a Page nor an App; the comp branch
        // checks for that before reading them.
        if (node instanceof Page) {
            startParams = ((Page) node).getStartParams();
        } else if (node instanceof App) {
            startParams = ((App) node).getStartParams();
        }

        // The App is looked up from the node or one of its ancestors, and no engine is built
        // without it, whatever the engine type.
        App app = node.bubbleFindNode(App.class);
        if (app == null) {
            RVLogger.w(TAG, "createEngine but app is null");
            return null;
        }

        if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
            engineImpl = new WebEngineImpl(appId, node);
        } else if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
            engineImpl = new CubeEngineImpl(appId, node);
        } else if (EngineType.PALADIN.name().equalsIgnoreCase(engineType)) {
            engineImpl = createPaladinEngine(appId, node);
        }else if (EngineType.COMP.name().equalsIgnoreCase(engineType)){
            RVLogger.d(TAG,"createCompEngine  "+ BundleUtils.getString(startParams,"enableCube"));
            // For tiny apps, only a TINY_HYBRID app with start params gets the JSI proxy comp
            // engine; every other tiny app falls back to a plain web engine bound to the node.
            if(app.isTinyApp()){
                if (startParams != null && NebulaAppType.TINY_HYBRID.equalsIgnoreCase(app.getAppType())) {
                    engineImpl = createJsiEngineProxyComp(app,startParams);
                } else {
                    RVLogger.d(TAG,"fallback webEngine");
                    engineImpl=  new WebEngineImpl(appId ,node);
                }
            }else{
                // For non-tiny apps, any non-empty enableCubeSPA value wins over enableCubeView.
                // If neither is set, engineImpl stays null and null is returned.
                if (startParams != null && !TextUtils.isEmpty(BundleUtils.getString(startParams, "enableCubeSPA"))) {
                    engineImpl=  createEngineComp(app, EngineType.CUBE.name(), false);
                } else if (startParams != null && "yes".equalsIgnoreCase(BundleUtils.getString(startParams, "enableCubeView"))) {
                    engineImpl=  createEngineComp(app, EngineType.WEB.name(), false);
                }
            }
        } else {
            engineImpl = new WebEngineImpl(appId, node);
        }

        RVLogger.d(TAG,"end createEngine: "+engineType+" appId: "+appId + " cost: " + (SystemClock.elapsedRealtime() - startTime));
        return engineImpl;
    }

    /**
     * Builds an inner engine bound to the App rather than to the originating node, and wraps it in
     * a CompEngine that keeps the type name. The isJsiProxy flag reaches only the cube engine.
     * Returns null for any type name other than CUBE or WEB (ignoring case), which callers use as
     * a signal to try another type.
     */
    private CompEngine createEngineComp(App app,String engineType,boolean isJsiProxy) {
        BaseEngineImpl mInnerEngine = null;
        if (EngineType.CUBE.name().equalsIgnoreCase(engineType)) {
            mInnerEngine = new CubeEngineImpl(app.getAppId(),app,isJsiProxy);
        } else if (EngineType.WEB.name().equalsIgnoreCase(engineType)) {
            mInnerEngine = new WebEngineImpl(app.getAppId(),app);
        }else{
            return null;
        }
        return new CompEngine(app.getAppId(),app,engineType,mInnerEngine);
    }

    /**
     * Resolves the inner engine type in order: the hybridPageEngineType start param, then the same
     * key in the app config's page launch params for the URL's hash, then WEB. For example, a
     * start param of "FOO" makes createEngineComp return null, so the config lookup runs next.
     */
    private RVEngine createJsiEngineProxyComp(App app, Bundle startParam) {
        CompEngine mInnerEngine = null;
        String hybridEngineType = startParam.getString("hybridPageEngineType");
        if(!TextUtils.isEmpty(hybridEngineType)){
            mInnerEngine = createEngineComp(app, hybridEngineType,true);
        }
        if(mInnerEngine == null){
            String url = startParam.getString("url");
            String pageKey = UrlUtils.getHash(url);
            String initEngineType = EngineType.WEB.name();
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);

            if (!TextUtils.isEmpty(pageKey) && appConfigModel!= null && appConfigModel.getPageLaunchParams() != null) {
                // The launch params are keyed by the URL hash; a missing entry leaves jsonObject
                // null, configEngineTyp empty and initEngineType at WEB.
                JSONObject jsonObject = JSONUtils.getJSONObject(appConfigModel.getPageLaunchParams(), pageKey, null);
                String configEngineTyp = JSONUtils.getString(jsonObject,"hybridPageEngineType");
                RVLogger.d(TAG,"getPageParams hybridPageEngineType is "+configEngineTyp);
                if (!TextUtils.isEmpty(configEngineTyp)) {
                    initEngineType = configEngineTyp;
                }
            }
            RVLogger.d(TAG,"createJsiEngineProxyComp,init Engine is:"+initEngineType);
            mInnerEngine = createEngineComp(app, initEngineType,true);
            // A config value that names neither CUBE nor WEB also yields null here, so WEB is the
            // final fallback and this method never returns null.
            if(mInnerEngine == null){
                RVLogger.d(TAG,"createJsiEngineProxyComp,fallback engine is web ");
                mInnerEngine = createEngineComp(app, EngineType.WEB.name(),true);
            }
        }
        return mInnerEngine;
    }

    // use reflect to instantiate PaladinRVEngine
    private RVEngine createPaladinEngine(String appId, Node node) {
        // Any Throwable, such as a missing class when the paladin adapter is absent, is only
        // logged, and null is returned.
        try {
            Class<?> paladinEngineClazz = Class.forName("com.alipay.mobile.paladin.nebulaxadapter.PaladinRVEngine");
            Constructor<?> constructor = paladinEngineClazz.getDeclaredConstructor(String.class, Node.class);
            constructor.setAccessible(true);
            return (RVEngine) constructor.newInstance(appId, node);
        } catch (Throwable t) {
            RVLogger.d(TAG, "PALADIN engineProxy create error: " + t);
        }
        return null;
    }
}
