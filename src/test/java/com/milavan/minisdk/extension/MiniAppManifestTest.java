/*
 * Runs the app's delayed init, then builds the mini-app manifest and checks its contents: three
 * bridge extensions in a fixed order, two extensions, one embed view and five proxies. Each bridge
 * is reduced to its class name followed by its action list, so both the class and the order of its
 * actions are compared.
 */
package com.milavan.minisdk.extension;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.integration.RVManifest.BridgeExtensionManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.milavan.wireless.hybridx.framework.nativex.adapter.NativeXCptMini;
import com.milavan.wireless.hybridx.he.mini.HeMiniPlugin;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the app's start-up (MiniAppIniter), the mini container's manifest adds the modules named in the app's meta-data between its fixed entries. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppManifestTest {

    @Test
    public void manifestLoadsModulesNamedInMetaData() {
        ((DwdRiderApplication) RuntimeEnvironment.getApplication()).delayInit();
        MiniAppManifest manifest = new MiniAppManifest();

        List<String> bridges = new ArrayList<>();
        for (BridgeExtensionManifest m : manifest.getBridgeExtensions()) {
            // Appending the list uses List.toString, which gives text like "[invokeMessage,
            // invokeHe]".
            bridges.add(m.className + m.actions);
        }
        assertEquals(3, bridges.size());
        assertEquals(LinkBridgeExtension.class.getName() + "[sendLink]", bridges.get(0));
        // Index 1 is the entry that sits between the two fixed bridges.
        assertEquals(HeMiniPlugin.class.getName() + "[invokeMessage, invokeHe]", bridges.get(1));
        assertEquals(TempBridgeExtension.class.getName() + "[dp]", bridges.get(2));

        assertEquals(2, manifest.getExtensions().size());
        Map<String, EmbedViewMetaInfo> views = manifest.getEmbedViews();
        // The embed view is looked up by the component's NAME and must map to that same class.
        assertEquals(NativeXCptMini.class.getName(), views.get(NativeXCptMini.NAME).viewClass);
        assertEquals(5, manifest.getProxies().size());
    }
}
