// Stand-in for the ADMobGen ads SDK's ISdkInit (cn.ixdania.admobgensdk.common): start-up of one ad network.
package cn.ixdania.admobgensdk.common;

import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public interface ISdkInit {
    void init(IADMobGenConfiguration configuration);

    String getPlatform();
}
