/*
 * Callback for a chosen time-range entry, with its position and bean.
 */
package com.weldaro.rider.ordermap.interfaces;

import com.weldaro.rider.ordermap.bean.TimeRangeBean;

public interface OnTimeRangetemClickListener {

    void onTimeRangeItemClick(int position, TimeRangeBean timeRangeBean);

}
