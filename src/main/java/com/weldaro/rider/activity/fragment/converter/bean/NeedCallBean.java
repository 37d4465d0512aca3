/*
 * Holds a list of banner results in its one public data field.
 */
package com.weldaro.rider.activity.fragment.converter.bean;

import com.weldaro.rider.model.CangPeiBannerResult;

import java.util.List;

public class NeedCallBean{
    public List<CangPeiBannerResult> data;
}
