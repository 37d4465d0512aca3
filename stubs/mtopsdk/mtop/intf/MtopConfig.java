// Stand-in for the mtop gateway SDK (mtopsdk.mtop.intf.MtopConfig): per-instance settings, holding the filter chain.
package mtopsdk.mtop.intf;

import mtopsdk.framework.manager.FilterManager;
import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;

public class MtopConfig {
    public final String instanceId;
    public FilterManager filterManager = new InnerFilterManagerImpl();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
