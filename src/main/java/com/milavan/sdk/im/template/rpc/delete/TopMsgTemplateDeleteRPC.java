/*
 * Builds a template delete request from templateId and attaches two handlers to its reply, plus
 * ApiHandler's default error listener. The first handler removes the local row, and the second
 * passes the outcome to the caller.
 */
package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.im.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.a.g;
import workflow.a.o;
import workflow.j;

/**
 * [删除快捷短信], 可以一并删除数据库中的数据
 * 1.执行操作
 * 2.成功则删除db的数据
 * 3.回调
 */
public class TopMsgTemplateDeleteRPC {

    public static void delete(final long templateId,
                              final g<Boolean> endAction) {

        j.a().d(new MsgTemplateDeleteRequest(templateId).startAction())
        .a(new o<TopDataWrap<Boolean>>() {
            @Override
            public void process(TopDataWrap<Boolean> booleanTopDataWrap) {
                // The local row is removed only when the reply is ok and its data is true. A reply
                // of false keeps the stored template.
                if (booleanTopDataWrap.isDataOk() && booleanTopDataWrap.data) {
                    new DelivererMsgTemplateStore().delete(templateId);
                }
            }
        })
        .e(new g<TopDataWrap<Boolean>>() {
            @Override
            public void end(TopDataWrap<Boolean> col) {
                // Uses the same test as the local delete, so the callback sees the outcome that
                // decided it. A null endAction is skipped.
                boolean ok = col.isDataOk() && col.data;
                if (endAction != null) {
                    endAction.call(ok);
                }
            }
        })
        .a(ApiHandler.defaultErrorListener())
        .h();
    }


}
