/*
 * Lets each API parameter object run itself through the shared TopService HTTP engine in four
 * ways: a blocking call, a ready StartAction, and two workflow Actions whose input argument is
 * ignored. Every path fetches the engine from the TopService singleton at call time, so that
 * engine must already have been built.
 */
package com.milavan.wireless.cntop.base;

import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.cntop.service.TopService;

import workflow.action.Action;
import workflow.action.StartAction;

public abstract class ApiAction<T> extends ApiParam<T> {

    /**
     * 同步 执行请求
     */
    public TopDataWrap<T> connect() {
        return TopService.getInstance().getHttpEngin().connectOptData(this);
    }

    /**
     * 获取异步请求
     */
    public StartAction<TopDataWrap<T>> startAction() {
        return TopService.getInstance().getHttpEngin().createDataAction(this);
    }

    /**
     * 异步请求
     * @return Action
     * @param <P> 改参数不处理 传入任意值 或者null
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        // The Action runs the request again on each call, passing the enclosing ApiAction, and
        // never reads p.
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return TopService.getInstance().getHttpEngin().connectOptData(ApiAction.this);
            }
        };
    }

    /**
     * 同步 请求
     * @param <P> 传入任意 或者null
     */
    public <P> Action<P, TopData<T>> fullAction() {
        // Unlike action(), this uses connect(), so the caller gets a TopData rather than a
        // TopDataWrap.
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return TopService.getInstance().getHttpEngin().connect(ApiAction.this);
            }
        };
    }

}
