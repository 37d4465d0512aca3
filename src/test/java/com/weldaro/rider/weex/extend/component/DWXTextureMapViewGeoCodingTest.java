package com.weldaro.rider.weex.extend.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Weex map view ("DAMapView") with geocoding on names the address of the nearest place at its centre, or none far from all. */
@RunWith(RobolectricTestRunner.class)
public class DWXTextureMapViewGeoCodingTest {

    @After
    public void clearPlaces() {
        System.clearProperty("amap.pois");
    }

    @Test
    public void centreNearAPlaceAnswersItsAddressAndFarFromAllNone() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        System.setProperty("amap.pois", "Shop Gate,39.0002,116.0000,Gate Road 1");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DWXTextureMapView map = (DWXTextureMapView) WXComponentRegistry.getComponent("DAMapView")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, false, new BasicComponentData("map", "DAMapView", null));
        map.createView();
        TextView address = map.getHostView().findViewById(R.id.address_view);
        map.setGeoCoding();

        Map<?, ?> near = moveTo(map, "39000000", "116000000");
        assertEquals("Gate Road 1", address.getText().toString());
        assertEquals("success", near.get("result"));
        assertEquals("Gate Road 1", ((Map<?, ?>) near.get("data")).get("address"));

        Map<?, ?> far = moveTo(map, "39100000", "116000000");
        assertEquals(app.getString(R.string.dwd_no_location_address), address.getText().toString());
        assertEquals("fail", far.get("result"));
    }

    private static Map<?, ?> moveTo(DWXTextureMapView map, String lat, String lng) {
        HashMap<String, String> point = new HashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        map.toLatLng(point);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Object> answers = new ArrayList<>();
        map.getSelectAddress(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        return (Map<?, ?>) answers.get(0);
    }
}
