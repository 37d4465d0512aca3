// Stand-in for the performance monitor's page-visible algorithms (com.taobao.monitor.impl.common.PageVisibleAlgorithm).
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    CANVAS, SHADOW, SPECIFIC_VIEW_AREA_MODE
}
