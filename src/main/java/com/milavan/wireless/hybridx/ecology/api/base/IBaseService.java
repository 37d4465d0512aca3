/*
 * Contract a base provider fulfils to supply app and device info, server time and path mapping.
 * Extending IProvider lets ARouter resolve implementations by path.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;

public interface IBaseService extends IProvider {

    AppInfo getAppInfo();

    DeviceInfo getDeviceInfo();

    /**
     * The result arrives through the callback, not as a return value.
     */
    void getServerTime(ServerTimeCallBack callBack);

    @Deprecated
    PathObj virtualPath(String actualPath, String schemeType);
}
