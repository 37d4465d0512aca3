package com.milavan.sdk.module;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerHeaderProvider;

/** The head row of a group's locker list: where it is and the free/total cell counts. */
public class DeliveryLockerHeader implements IItemBean {

    public String address;
    public int totalCount;
    public int freeCount;

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerHeaderProvider.class;
    }
}
