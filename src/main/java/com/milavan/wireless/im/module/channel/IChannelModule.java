/*
 * Channel contract: topic setup plus registration of the listener that receives pushed message and
 * conversation batches.
 */
package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.module.ILifeCircle;

public interface IChannelModule extends ILifeCircle {
    public void initTopics();
    public void registerMessageListener(IResponseListener responseListener);
    public void unRegisterMessageListener(IResponseListener responseListener);
}
