/*
 * Receives AOI results: onSuccess with a list of beans, or onFail with a code and message.
 */
package com.weldaro.rider.ordermap.aoi;

import com.weldaro.rider.ordermap.bean.AoiBean;

import java.util.List;

public interface AoiCallback {
    public void onSuccess(List<AoiBean> list);

    public void onFail(int code, String msg);
}
