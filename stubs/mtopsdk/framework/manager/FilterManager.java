// Stand-in for the mtop gateway SDK (mtopsdk.framework.manager.FilterManager): the chain of before/after filters of a Mtop instance.
package mtopsdk.framework.manager;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public interface FilterManager {
    void addBefore(IBeforeFilter filter);

    void addAfter(IAfterFilter filter);

    void start(String name, MtopContext mtopContext);

    void callback(String name, MtopContext mtopContext);
}
