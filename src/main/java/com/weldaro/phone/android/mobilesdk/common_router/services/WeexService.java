package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Opens Weex pages for the containers (ARouter service "/service/weex"). */
public interface WeexService extends IProvider {
    void openWeex(String weexUrl);
}
