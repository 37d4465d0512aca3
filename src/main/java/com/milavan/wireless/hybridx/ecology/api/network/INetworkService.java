package com.milavan.wireless.hybridx.ecology.api.network;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

/**
 * Gateway requests provided by the host app.
 */
public interface INetworkService extends IProvider {

    <T, P> void requestMtop(Context context, MtopRequestParams requestParams, HxRequestListener<T, P> hxRequestListener);
}
