/*
 * Launches and closes mini apps through SDK classes that are reached only by reflection, so this
 * module builds and runs even when those classes are absent. A missing class or method is printed
 * and swallowed. openMini first flattens the caller's JSON into string values, then picks a static
 * entry point depending on whether an appId is present. init does nothing, so no call order is
 * required.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weldaro.phone.android.mobilesdk.common_router.services.MiniService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public class MiniServiceImpl implements MiniService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openMini(String appId, String miniWay, JSONObject data) {
        // Each value is copied as text via getString, so numbers and nested objects arrive in
        // string form, e.g. {"n":5} becomes {"n":"5"}; null data yields an empty object rather
        // than null.
        JSONObject formatData = new JSONObject();
        if (data != null) {
            Set<String> dataSet = data.keySet();
            for (String key : dataSet) {
                formatData.put(key, data.getString(key));
            }
        }

        try {
            if (TextUtils.isEmpty(appId)){//没有appId时通过MiniHelper按key启动
                Class<?> clazz = Class.forName("com.milavan.sdk.cnminiapp.mini.MiniHelper");
                Method method = clazz.getMethod("openMiniKey", String.class, JSONObject.class, JSONObject.class);
                // The target is a static method, hence the null receiver; miniWay serves as the
                // lookup key and the third argument is passed as null.
                method.invoke(null, miniWay, formatData, null);
            }else {
                Class<?> clazz = Class.forName("com.milavan.minisdk.Mini");
                Method method = clazz.getMethod("startApp", String.class, String.class, HashMap.class);
                // The flattened object is serialized and parsed back into a HashMap<String,String>
                // because the reflected startApp signature takes exactly a HashMap.
                method.invoke(null,appId,miniWay, JSONObject.parseObject(formatData.toJSONString(), new TypeReference<HashMap<String, String>>() {
                }));
            }



        } catch (Exception e) {
            // Every reflection or SDK failure, including ClassNotFoundException, ends here, so
            // callers get no signal that the app did not open.
            e.printStackTrace();
        }

    }

    @Override
    public void closeMiniApp(String appId) {
        // Closes by appId through the same reflected class; a null or unknown appId is passed
        // through unchanged.
        try {
            Class<?> clazz = Class.forName("com.milavan.minisdk.Mini");
            Method method = clazz.getMethod("closeApp", String.class);
            method.invoke(null,appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
