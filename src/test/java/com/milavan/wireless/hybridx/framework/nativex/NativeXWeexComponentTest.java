/*
 * Checks that after Initer runs, Weex maps the NativeXCptWeex name to that class and the custom
 * component manager knows the scanner component. It then builds a cnnativex component by
 * reflection through its three-argument constructor. Its host view's first child must be a
 * TextView showing the type named in the customCptType attribute.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.cpt.scanner.HxScannerCpt;
import com.milavan.wireless.hybridx.framework.nativex.adapter.NativeXCptWeex;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Initer registers the cnnativex Weex component and the custom components it hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeXWeexComponentTest {

    @Test
    public void cnnativexHostsTheCustomComponentNamedInItsAttributes() throws Exception {
        Initer.initApp(RuntimeEnvironment.getApplication(), null);
        // Looking the class up in the registry, rather than naming it directly, is what shows the
        // registration took place.
        Class<? extends WXComponent> type = WXComponentRegistry.getComponent(NativeXCptWeex.NAME);
        assertSame(NativeXCptWeex.class, type);
        assertNotNull(CustomCptManager.getInstance().findCustomCpt(HxScannerCpt.NAME));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the component's ref "1", its type name and its parent ref "0", in the
        // order BasicComponentData takes them.
        BasicComponentData data = new BasicComponentData("1", NativeXCptWeex.NAME, "0");
        data.addAttr(Collections.<String, Object>singletonMap("customCptType", "HxTestCpt"));
        // A null parent container is passed because the component is built on its own, with a
        // WXSDKInstance on a set-up activity.
        NativeXCptWeex component = (NativeXCptWeex) type
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(activity), null, data);
        // createView builds the host view, whose first child is then read. Its text must equal the
        // customCptType attribute, HxTestCpt.
        component.createView();

        ViewGroup host = (ViewGroup) component.getHostView();
        assertTrue(host.getChildAt(0) instanceof TextView);
        assertEquals("HxTestCpt", ((TextView) host.getChildAt(0)).getText().toString());
    }
}
