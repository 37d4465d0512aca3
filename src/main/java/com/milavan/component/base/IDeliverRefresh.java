package com.milavan.component.base;

import com.weldaro.rider.model.CangPeiOrderItem;

/**
 * The delivery page as seen by its broadcast receiver: which tab is shown, and reloads.
 */
public interface IDeliverRefresh {
    int getCurrentTabIndex();

    void refreshOneForWaitSend(CangPeiOrderItem item);

    void refresh(int moduleId);

    /** Shows the banner message over the list; null content hides it. */
    void refreshBannerMessage(String content, String tip);

    /** True when the tab shown has no cards. */
    boolean isCurrentEmpty();

    void setCurrent(int index);
}
