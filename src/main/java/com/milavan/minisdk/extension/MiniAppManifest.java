/*
 * Extends AriverManifest with this app's proxies, bridge extensions, page extensions and embedded
 * views. Besides fixed entries, getBridgeExtensions, getExtensions and getEmbedViews each read the
 * application's manifest meta-data. For every key in miniManifest with a non-empty value, they
 * create that class by reflection as a CNViewManifest and merge what it reports. Each of the three
 * methods repeats this lookup on its own, so a plug-in class is created once per method call. A
 * failure for one key is printed and skipped, and the remaining keys are still processed.
 */
package com.milavan.minisdk.extension;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.AriverManifest;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.engine.api.point.PageBackInterceptPoint;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.integration.RVManifest.BridgeExtensionManifest;
import com.alibaba.ariver.integration.RVManifest.IProxyManifest;
import com.alibaba.ariver.integration.RVManifest.LazyProxyManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy.LazyGetter;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.proxy.CustomResourceNetworkProxyImpl;
import com.milavan.minisdk.proxy.MiniRVBridgeInterceptProxy;
import com.milavan.minisdk.proxy.RVNativePermissionRequestProxyImpl;
import com.milavan.minisdk.proxy.TinyAppInnerProxyImpl;
import com.milavan.minisdk.temp.CNViewManifest;
import com.milavan.minisdk.temp.CNViewManifest.BridgeExtensionModel;
import com.milavan.minisdk.titlebar.CNMpaasViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiniAppManifest extends AriverManifest {
    private static final String BUNDLE_INTEGRATION = "mobile-cn-integration";
    private static final String BUNDLE_NEBULA_INSIDE = "mobile-nebulainside";
    /**
     * Meta-data keys are checked in this order, and it sets the order of the added entries. For
     * embed views, a later key's entry replaces an earlier one with the same name.
     */
    static List<String> miniManifest = new ArrayList<String>();
    static {
        miniManifest.add("sto_mini_manifest");
        miniManifest.add("dp_mini_manifest");
        miniManifest.add("he_mini_manifest");
        miniManifest.add("cn_mini_manifest");
        miniManifest.add("he_scanner_mini_manifest");
        miniManifest.add("hybridx_mini_manifest");
    }

    @Override
    public List<IProxyManifest> getProxies() {
        // Starts from the parent's list and appends to it, so the list the parent returns must
        // accept add.
        List<IProxyManifest> proxies = super.getProxies();
        // 小程序内部代理
        proxies.add(new LazyProxyManifest(TinyAppInnerProxy.class, new LazyGetter<TinyAppInnerProxy>() {
            @Override
            public TinyAppInnerProxy get() {
                return new TinyAppInnerProxyImpl();
            }
        }));
        // Bridge 拦截代理
        proxies.add(new LazyProxyManifest(RVBridgeInterceptProxy.class, new LazyGetter<RVBridgeInterceptProxy>() {
            @Override
            public RVBridgeInterceptProxy get() {
                return new MiniRVBridgeInterceptProxy();
            }
        }));
        // 权限控制
        proxies.add(new LazyProxyManifest(RVNativePermissionRequestProxy.class,
                new LazyGetter<RVNativePermissionRequestProxy>() {
                    @Override
                    public RVNativePermissionRequestProxy get() {
                        return new RVNativePermissionRequestProxyImpl();
                    }
                }));
        // 页面标题相关定制
        proxies.add(new LazyProxyManifest(RVViewFactory.class, new LazyGetter<RVViewFactory>() {
            @Override
            public RVViewFactory get() {
                return new CNMpaasViewFactory();
            }
        }));
        // 小程序资源包网络代理
        proxies.add(new LazyProxyManifest(NXResourceNetworkProxy.class, new LazyGetter<NXResourceNetworkProxy>() {
            @Override
            public NXResourceNetworkProxy get() {
                return new CustomResourceNetworkProxyImpl();
            }
        }));
        return proxies;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        System.out.println("=====================MiniAppManifest:getBridgeExtensions");
        // The sendLink bridge is added before any plug-in entries, under the nebula-inside bundle
        // and bound to Page.
        List<BridgeExtensionManifest> bridgeExtends = super.getBridgeExtensions();
        bridgeExtends.add(BridgeExtensionManifest.makeRaw(BUNDLE_NEBULA_INSIDE,
                LinkBridgeExtension.class.getName(), Arrays.asList("sendLink"), Page.class));
        try {
            // GET_META_DATA is needed for the returned ApplicationInfo to carry the metaData
            // bundle.
            ApplicationInfo appInfo = MiniConfig.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(MiniConfig.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // If the app declares no meta-data, this is null. Each key's lookup then fails inside
            // its own try, and only the fixed entries are returned.
            Bundle bundle = appInfo.metaData;

            for (String mm : miniManifest) {
                try{
                    String coreManager = bundle.getString(mm);
                    if(!TextUtils.isEmpty(coreManager)) {
                        // The value must name a class with a public no-argument constructor that
                        // is a CNViewManifest. Otherwise the exception is printed and this key is
                        // skipped.
                        CNViewManifest cnViewManifest = (CNViewManifest) Class.forName(coreManager).newInstance();
                        List<BridgeExtensionModel> extModels = cnViewManifest.getBridgeExtensions();
                        if(extModels != null) {
                            for(BridgeExtensionModel model : extModels) {
                                // Each model's className and filter become a raw bridge entry
                                // bound to Page. The filter is a list of names, like the
                                // ["sendLink"] list used for the fixed entry above.
                                bridgeExtends.add(BridgeExtensionManifest.makeRaw(BUNDLE_NEBULA_INSIDE,model.className,model.filter,Page.class));
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The dp bridge is added last, after all plug-in entries.
        bridgeExtends.add(BridgeExtensionManifest.makeRaw(BUNDLE_NEBULA_INSIDE,
                TempBridgeExtension.class.getName(), Arrays.asList("dp"), Page.class));
        return bridgeExtends;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        System.out.println("==============================getExtensions");
        List<ExtensionMetaInfo> exts = super.getExtensions();
        // The lifecycle extension is bound to App and listens on ActivityResultPoint and
        // PageBackInterceptPoint.
        exts.add(new ExtensionMetaInfo(BUNDLE_INTEGRATION, CNInsidePageLifeCycleExtension.class.getName(),
                Arrays.asList(ActivityResultPoint.class.getName(), PageBackInterceptPoint.class.getName()),App.class));
        try {
            ApplicationInfo appInfo = MiniConfig.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(MiniConfig.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;

            for (String mm : miniManifest) {
                try{
                    String coreManager = bundle.getString(mm);
                    if(!TextUtils.isEmpty(coreManager)) {
                        CNViewManifest cnViewManifest = (CNViewManifest) Class.forName(coreManager).newInstance();
                        // This reads the plug-in's getExtensions, not getBridgeExtensions. Here
                        // the filter holds extension point names, as in the fixed entry above.
                        List<BridgeExtensionModel> extModels = cnViewManifest.getExtensions();
                        if(extModels != null) {
                            for(BridgeExtensionModel model : extModels) {
                                // Plug-in extensions go under the integration bundle and are bound
                                // to App, the same as the fixed lifecycle extension.
                                exts.add(new ExtensionMetaInfo(BUNDLE_INTEGRATION, model.className,
                                        model.filter, App.class));
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return exts;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        System.out.println("=====================MiniAppManifest:getEmbedViews");
        Map<String, EmbedViewMetaInfo> embedViews = super.getEmbedViews();
        // The parent may return null; a new map is used so plug-in entries can still be added.
        if(embedViews == null) {
            embedViews = new HashMap<String, EmbedViewMetaInfo>();
        }
        try {
            ApplicationInfo appInfo = MiniConfig.getInstance().getApplication().getPackageManager()
                    .getApplicationInfo(MiniConfig.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            for (String mm : miniManifest) {
                try{
                    String coreManager = bundle.getString(mm);
                    if(!TextUtils.isEmpty(coreManager)) {
                        CNViewManifest cnViewManifest = (CNViewManifest) Class.forName(coreManager).newInstance();
                        Map<String,String> dataMap = cnViewManifest.getEmbedViews();
                        if(dataMap != null) {
                            Iterator<Map.Entry<String, String>> iter = dataMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = iter.next();
                                String key = entry.getKey();
                                String val = entry.getValue();
                                // Each key is stored with its value wrapped in an
                                // EmbedViewMetaInfo whose first argument is empty. A repeated key
                                // keeps the value from the later manifest.
                                embedViews.put(key,new EmbedViewMetaInfo("",val));
                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return embedViews;
    }
}
