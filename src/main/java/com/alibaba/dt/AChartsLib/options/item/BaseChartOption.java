package com.alibaba.dt.AChartsLib.options.item;

import java.io.Serializable;

/**
 * Base of the option items read from a chart's JSON configuration (grid, axes, tooltip, highlight,
 * data series).
 */
public class BaseChartOption implements Serializable {
}
