/*
 * Parsed form of a bridge call's JSON: target, arguments, callback names.
 */
package com.selraro.lib.dui.widget.jsinterface;

import java.util.HashMap;

public class FuncInfo {
    public String module;
    public String name;
    public HashMap<String, Object> params;
    public String onSuccess;
    public String onFail;
}
