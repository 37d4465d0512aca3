// Stand-in for the performance monitor's adapter switches (com.taobao.monitor.adapter.common.TBAPMConstants).
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {
    public static boolean needTBExecutor = true;
    public static PageVisibleAlgorithm defaultPageVisibleAlgorithm = PageVisibleAlgorithm.CANVAS;
}
