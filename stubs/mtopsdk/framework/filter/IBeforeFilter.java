// Stand-in for the mtop gateway SDK (mtopsdk.framework.filter.IBeforeFilter): runs before the call.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeFilter {
    String doBefore(MtopContext mtopContext);

    String getName();
}
