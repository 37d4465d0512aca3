/*
 * Extension point that supplies a snapshot Resource for an app id, version and URL.
 */
package com.alipay.mobile.nebulax.resource.biz.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TinyAppSnapshotPoint extends Extension {

    Resource getSnapshotResource(String appId, String version, String url);
}
