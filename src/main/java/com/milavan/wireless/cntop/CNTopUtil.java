/*
 * Turns any Throwable from a TOP call into one CNTopExcpetion holding a code and a message.
 * Network failures, server-reported errors and anything else each get their own branch.
 */
package com.milavan.wireless.cntop;

import com.milavan.sdk.top.TopException;
import com.milavan.wireless.cntop.base.CNTopExcpetion;
import com.litesuits.http.exception.HttpException;

public class CNTopUtil {

    /**
     * 处理异常 很重要
     */
    public static CNTopExcpetion handleException(Throwable e) {
        String code;
        String msg;
        // A network-layer failure gets the fixed code NET_WORK_ERROR and keeps the exception's own
        // message.
        if (e instanceof HttpException) {
            code = "NET_WORK_ERROR";
            //网络层 异常直接显示
            msg = e.getMessage();

        } else if (e instanceof TopException) {
            TopException topException = (TopException) e;
            // The server's sub_code and sub_msg are preferred. When either is null, the top-level
            // code (turned into text by string concatenation) or msg is used instead.
            code = topException.topError.sub_code != null ? topException.topError.sub_code : topException.topError.code + "";
            msg = topException.topError.sub_msg != null ? topException.topError.sub_msg : topException.topError.msg;

        } else {
            code = "UNKNOW_NATIVE";
            msg = "操作失败,稍后重试: " + e.getMessage();
        }

        return new CNTopExcpetion(code, msg);
    }
}
