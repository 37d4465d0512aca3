package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.ILifeCircle;

/**
 * Feature switches of the chat screens; each gets the default to answer when no setting exists.
 */
public interface SwitchModule extends ILifeCircle {
    boolean isMessageReadShow(boolean defaultShow);

    boolean isRedPacketFeatureShow(boolean defaultShow);
}
