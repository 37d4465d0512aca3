// Stand-in for the mtop gateway SDK (mtopsdk.framework.filter.before.ExecuteCallBeforeFilter): hands the built request to the Mtop instance's request handler.
package mtopsdk.framework.filter.before;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.intf.Mtop;

public class ExecuteCallBeforeFilter implements IBeforeFilter {
    @Override
    public String doBefore(MtopContext mtopContext) {
        mtopContext.setResponse(Mtop.execute(mtopContext));
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "mtopsdk.ExecuteCallBeforeFilter";
    }
}
