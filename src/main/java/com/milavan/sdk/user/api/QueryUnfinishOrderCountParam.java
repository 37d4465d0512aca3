package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

/**
 * The number of the courier's unfinished pickup orders (one page of the given size is asked for;
 * the answer's count is the total).
 */
public class QueryUnfinishOrderCountParam extends ApiBaseParam<QueryUnfinishOrderCountResponse> {

    @HttpParam("page_index")
    public int pageIndex;

    @HttpParam("page_size")
    public int pageSize;

    public QueryUnfinishOrderCountParam(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.queryunfinishordercount";
    }
}
