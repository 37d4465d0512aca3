/*
 * Holds one parsed call from page script: module, method name, arguments and callback names.
 */
package com.weldaro.rider.weex.web.module;

import java.util.HashMap;

/**
 * 从js到客户端的调用信息.
 */
public class FuncInfo {
    public String module;
    public String name;
    public HashMap<String, Object> params;
    public String onSuccess;
    public String onFail;
}
