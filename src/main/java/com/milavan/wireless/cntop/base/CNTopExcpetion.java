package com.milavan.wireless.cntop.base;

/**
 * A plain result holder, not a Throwable, so it cannot be thrown or caught.
 */
public class CNTopExcpetion {
    /**
     * code: 错误码
     *      NET_WORK_ERROR -- 网络
     *      UNKNOW_NATIVE  -- 客户端其他错误
     */
    public String code = null;
    /**
     * msg：错误详细内容
     */
    public String msg = null;

    public CNTopExcpetion(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
