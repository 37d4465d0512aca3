package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/** The signed-in rider's info for the containers (ARouter service "/service/user"). */
public interface UserService extends IProvider {
    Map<String, String> riderInfo();
}
