/*
 * Receives clicks on a hot area with its view, position and info.
 */
package com.milavan.wireless.simulate_operation.interfaces;

import android.view.View;

import com.milavan.wireless.simulate_operation.bean.OperationBean;

public interface HotAreaClickListener {

    void onHotAreaClick(View v,int position , OperationBean.HotSopInfo hotSopInfo);

}
