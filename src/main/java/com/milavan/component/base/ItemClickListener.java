/*
 * Callbacks a list raises when the user acts on an order row or an Aoi group. Order callbacks
 * receive the CangPeiOrderItem, often with its position and the tapped view as anchor. The two
 * group callbacks take the Aoi, the view and the position.
 */
package com.milavan.component.base;

import android.view.View;

import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;

public interface ItemClickListener {
    void gotoDetail(CangPeiOrderItem o, View anchor, int position, Aoi aoiInfo);
    void groupClick(View view,Aoi aoi,int position);
    void orderExceptionClick(CangPeiOrderItem o, int position, View anchor);
    void callClick(CangPeiOrderItem o,View anchor);
    void quickMark(View viewParent, CangPeiOrderItem o);
    void showVoiceResult(CangPeiOrderItem o);
    void toPayView(CangPeiOrderItem o);
    void orderOperateClick(CangPeiOrderItem o, int position,View view,Aoi aoiInfo);
    void showGroupTimeTipsClick(View view,Aoi aoiInfo,int position);
}
