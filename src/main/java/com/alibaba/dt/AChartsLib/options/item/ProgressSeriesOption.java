package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The colour fields have no default and stay null when absent.
 */
public class ProgressSeriesOption {
   @JSONField(name = "type")
    public String type;

   /**
    * Point values are kept as strings here, unlike the Double lists in ChartDataSeriesOption.
    */
   @JSONField(name = "points")
   public List<List<String>> points;

   @JSONField(name = "isShowText")
   public boolean isShowText = true;

   /**
    * The 40F default is used as given; only values read from JSON go through
    * WeexWidthPxDeserializer.
    */
   @JSONField(name = "textFontSize", deserializeUsing = WeexWidthPxDeserializer.class)
   public Float textFontSize = 40F;

   @JSONField(name = "isVertical")
   public boolean isVertical = false;

    @JSONField(name = "startColor")
    public String startColor;

    @JSONField(name = "endColor")
    public String endColor;

    @JSONField(name = "strokeWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float strokeWidth = 0F;

    @JSONField(name = "strokeColor")
    public String strokeColor;

    @JSONField(name = "fillColor")
    public String fillColor;

    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    @JSONField(name = "textColor")
    public String textColor;
}
