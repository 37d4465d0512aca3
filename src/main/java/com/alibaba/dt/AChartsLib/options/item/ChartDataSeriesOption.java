package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One data series bound by fastjson; each field initializer is the value kept when its JSON key is
 * absent.
 */
public class ChartDataSeriesOption extends BaseChartOption {
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "name")
    public String name;

    /**
     * Each inner list holds the numbers of one point; the field is null when the key is absent.
     */
    @JSONField(name = "points")
    public List<List<Double>> points;

    /**
     * Fields marked with WeexWidthPxDeserializer are converted by it rather than read as plain
     * numbers.
     */
    @JSONField(name = "lineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float lineWidth = 0.0f;

    @JSONField(name = "jointColor")
    public String jointColor;

    @JSONField(name = "archorInnerColor")
    public String archorInnerColor;

    @JSONField(name = "displayLabelsColor")
    public String displayLabelsColor;

    @JSONField(name = "displaySelectLabelTextColor")
    public String displaySelectLabelTextColor;

    @JSONField(name = "displayJoint")
    public boolean displayJoint = false;

    @JSONField(name = "isLineFillEnabled")
    public Boolean isLineFillEnabled = false;

    @JSONField(name = "lineFillColor")
    public String lineFillColor;

    @JSONField(name = "startAngle")
    public Float startAngle = 0.0F;

    @JSONField(name = "isCubicEnabled")
    public boolean isCubicEnabled = false;

    @JSONField(name = "scatterRadio")
    public Float scatterRadio = 0.0f;

    @JSONField(name = "xAxisIndex")
    public int xAxisIndex = 0;

    @JSONField(name = "yAxisIndex")
    public int yAxisIndex = 0;

    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    @JSONField(name = "displayLegend")
    public Boolean displayLegend = true;

    @JSONField(name = "displayLabels")
    public boolean displayLabels = false;

    @JSONField(name = "displayLabelDistance", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displayLabelDistance = 0.0f;

    /**
     * The 24f default is used as given; only values read from JSON pass through
     * WeexWidthPxDeserializer.
     */
    @JSONField(name = "displayLabelsTextFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displayLabelsTextFont = 24f;

    @JSONField(name = "stackName")
    public String stackName;

    /**
     * The JSON key is "barRadiusSize", not the field name, so renaming the field leaves the input
     * key unchanged.
     */
    @JSONField(name = "barRadiusSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float barRadius = 0.0F;

    /**
     * No initializer, so this is false unless the JSON sets it.
     */
    @JSONField(name = "displaySelectedLabel")
    public boolean displaySelectedLabel;

    @JSONField(name = "displaySelectLabelTextFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displaySelectLabelTextFont = 0.0f;

    /**
     * Read from the key "displaySelectLabelOffsetSize".
     */
    @JSONField(name = "displaySelectLabelOffsetSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displaySelectLabelOffset = 0f;

    @JSONField(name = "archorInnerSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float archorInnerSize = 0f;

    @JSONField(name = "archorSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float archorSize = 0f;

    @JSONField(name = "displayArchors")
    public boolean displayArchors;

    /**
     * Read as a plain number without WeexWidthPxDeserializer; null when absent.
     */
    @JSONField(name = "barGroupGapSize")
    public Float barGroupGapSize;

    @JSONField(name = "indicators")
    public PolarChartIndicatorsOption indicators;
}
