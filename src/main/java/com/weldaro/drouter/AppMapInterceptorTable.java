/*
 * Registers the "login" interceptor for the bank-binding activity in the shared route interceptor
 * map.
 */
package com.weldaro.drouter;

import com.weldaro.drouter.routecenter.table.MapInterceptorTable;
import com.weldaro.rider.activity.accountcenter.BindBankActivity_;

import java.util.Map;

public class AppMapInterceptorTable implements MapInterceptorTable {
    @Override
    public void handle(Map<Class<?>, String[]> sInterceptorMaps) {
        // Map.put replaces any interceptor array already stored under this class key.
        sInterceptorMaps.put(BindBankActivity_.class, new String[]{"login"});
    }
}
