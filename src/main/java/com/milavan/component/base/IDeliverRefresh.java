package com.milavan.component.base;

import com.weldaro.rider.model.CangPeiOrderItem;

/**
 * The delivery page as seen by its broadcast receiver: which tab is shown, and reloads.
 */
public interface IDeliverRefresh {
    int getCurrentTabIndex();

    void refreshOneForWaitSend(CangPeiOrderItem item);

    void refresh(int moduleId);
}
