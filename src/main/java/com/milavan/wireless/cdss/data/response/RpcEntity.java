/*
 * Result of an RPC call: a success flag, an error code and message, result data, and the device
 * and user ids.
 */
package com.milavan.wireless.cdss.data.response;

import java.io.Serializable;

public class RpcEntity implements Serializable {
    // 是否成功
    public boolean is_success;
    // 错误码
    public String error_code;
    // 错误信息
    public String error_msg;
    // 结果
    public String data;
    // 设备id
    public String device_id;
    // 用户id
    public String user_id;

}
