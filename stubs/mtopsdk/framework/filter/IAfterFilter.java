// Stand-in for the mtop gateway SDK (mtopsdk.framework.filter.IAfterFilter): runs after the answer.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter {
    String doAfter(MtopContext mtopContext);

    String getName();
}
