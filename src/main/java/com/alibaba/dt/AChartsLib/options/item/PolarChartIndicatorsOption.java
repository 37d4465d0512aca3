package com.alibaba.dt.AChartsLib.options.item;

/**
 * The indicators (spokes) of a polar/radar data series; no option of them is read yet.
 */
public class PolarChartIndicatorsOption extends BaseChartOption {
}
