package com.milavan.wireless.hybridx.ecology.api;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter route group holding one service provider: path (e.g. "/hx_img/img") to provider class.
 * The group is the path's first segment, as ARouter requires.
 */
public class HxServiceRouteGroup implements IRouteGroup {

    private final String mPath;
    private final Class<?> mProviderClass;

    public HxServiceRouteGroup(String path, Class<?> providerClass) {
        mPath = path;
        mProviderClass = providerClass;
    }

    public static String groupOf(String path) {
        int end = path.indexOf('/', 1);
        return end > 0 ? path.substring(1, end) : path.substring(1);
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put(mPath, RouteMeta.build(RouteType.PROVIDER, mProviderClass, mPath, groupOf(mPath), null, -1, Integer.MIN_VALUE));
    }
}
