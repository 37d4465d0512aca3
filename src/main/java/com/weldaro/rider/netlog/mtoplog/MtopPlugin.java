/*
 * One shared filter is registered both before and after each Mtop request. The before step passes
 * the request on untouched. The after step records the API name, total time and the header and
 * body sizes into a NetLogBean and hands it to NetLog.
 */
package com.weldaro.rider.netlog.mtoplog;

import com.weldaro.rider.netlog.NetLog;
import com.weldaro.rider.netlog.NetLogBean;
import com.weldaro.rider.utils.DataUtils;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class MtopPlugin implements IAfterFilter, IBeforeFilter {
    /**
     * Eagerly created singleton, so the same object sits in both filter lists of every hooked Mtop
     * instance.
     */
    private static MtopPlugin instance = new MtopPlugin();

    private MtopPlugin() {
    }

    public static MtopPlugin instance() {
        return instance;
    }

    @Override
    public String doAfter(MtopContext mtopContext) {
        netlog(mtopContext);
        return "CONTINUE";
    }

    private void netlog(MtopContext mtopContext){
        // A null anywhere along the context chain throws here and the catch drops it, so the after
        // filter still returns CONTINUE.
        try{
            NetLogBean netLogBean = new NetLogBean();
            netLogBean.type = "mtop";
            netLogBean.api = mtopContext.mtopRequest.getApiName();
            netLogBean.duration = mtopContext.mtopResponse.getMtopStat().totalTime;
            netLogBean.requestHeaders = DataUtils.getByteLength(mtopContext.networkRequest.headers);
            netLogBean.requestBody = mtopContext.mtopRequest.getData().getBytes().length;
            netLogBean.responseHeaders = DataUtils.getByteLength2(mtopContext.networkResponse.headers);
            netLogBean.responseBody = mtopContext.mtopResponse.getBytedata().length;
            NetLog.netLogAgent(netLogBean);
        }catch (Exception e){
        }
    }

    @Override
    public String doBefore(MtopContext mtopContext) {
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "MtopPlugin";
    }
}
