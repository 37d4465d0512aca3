/*
 * Checks that a polygon component drawn on a map component answers point-in-polygon queries from
 * the "DMapViewModule" module. The test builds an "el-amap" map and an "el-amap-polygon" child
 * with ref "area", whose path is the square of longitudes 116–117 and latitudes 39–40. It then
 * sets the map as the instance's root, registers WXMapModule and asks polygonContainsMarker about
 * one point inside and one outside the square.
 */
package com.weldaro.rider.weex.extend.module.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.weex.extend.component.map.WXMapPolygonComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapViewComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An el-amap-polygon drawn on an el-amap map tells DMapViewModule whether a point lies inside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class MapPolygonContainsTest {

    @Test
    public void polygonOnTheMapAnswersWhetherAPointIsInside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        // The map's view is created before the polygon, which is built with this map as its parent
        // container.
        WXMapViewComponent map = new WXMapViewComponent(instance, null, false, new BasicComponentData("map", "el-amap", null));
        map.createView();
        WXMapPolygonComponent area = new WXMapPolygonComponent(instance, map, false, new BasicComponentData("area", "el-amap-polygon", "map"));
        // The path is set before createView, with corners in [longitude, latitude] order.
        area.updateProperties(Collections.<String, Object>singletonMap("path", "[[116.0,39.0],[117.0,39.0],[117.0,40.0],[116.0,40.0]]"));
        area.createView();
        map.addChild(area);
        // The module receives only the instance and the ref "area", so the map is made the
        // instance's root for that lookup.
        instance.setRootComponent(map);
        WXModuleManager.registerModule("DMapViewModule", WXMapModule.class);

        // The point 116.5, 39.5 is the square's centre; 118.0 lies one degree east of its eastern
        // edge at 117.0.
        assertEquals(true, ask(instance, "[116.5,39.5]"));
        assertEquals(false, ask(instance, "[118.0,39.5]"));
    }

    /**
     * Arguments are the [longitude, latitude] point as a JSON string, the polygon's ref, then the
     * callback, in that order.
     */
    private static boolean ask(WXSDKInstance instance, String lngLat) {
        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        args.add(lngLat);
        args.add("area");
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        WXModuleManager.callModuleMethod(instance, "DMapViewModule", "polygonContainsMarker", args);
        // JSON.toJSON turns the recorded answer, whatever its map type, into a JSONObject; its
        // result must be "success" before "contains" is read.
        JSONObject answer = (JSONObject) JSON.toJSON(answers.get(0));
        assertEquals("success", answer.getString("result"));
        return answer.getJSONObject("data").getBooleanValue("contains");
    }
}
