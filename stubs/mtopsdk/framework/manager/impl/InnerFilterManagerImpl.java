// Stand-in for the mtop gateway SDK (mtopsdk.framework.manager.impl.InnerFilterManagerImpl): default chain; its ExecuteCallBeforeFilter makes the call.
package mtopsdk.framework.manager.impl;

import java.util.LinkedList;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.manager.FilterManager;

public class InnerFilterManagerImpl implements FilterManager {
    public static final String STOP = "STOP";
    protected final List<IBeforeFilter> beforeFilters = new LinkedList<IBeforeFilter>();
    protected final List<IAfterFilter> afterFilters = new LinkedList<IAfterFilter>();

    /**
     * Unlike the SDK's default chain, which holds several built-in filters, this stub starts with
     * only the filter that makes the call. So any before filter added later runs after the handler
     * has answered.
     */
    public InnerFilterManagerImpl() {
        beforeFilters.add(new ExecuteCallBeforeFilter());
    }

    @Override
    public void addBefore(IBeforeFilter filter) {
        beforeFilters.add(filter);
    }

    @Override
    public void addAfter(IAfterFilter filter) {
        afterFilters.add(filter);
    }

    /**
     * The name is ignored and the whole list runs from its start, whereas the SDK starts the chain
     * at the named filter.
     */
    @Override
    public void start(String name, MtopContext mtopContext) {
        for (IBeforeFilter filter : beforeFilters) {
            if (STOP.equals(filter.doBefore(mtopContext))) {
                return;
            }
        }
    }

    @Override
    public void callback(String name, MtopContext mtopContext) {
        for (IAfterFilter filter : afterFilters) {
            if (STOP.equals(filter.doAfter(mtopContext))) {
                return;
            }
        }
    }
}
