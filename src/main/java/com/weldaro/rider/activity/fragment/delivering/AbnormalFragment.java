/*
 * Shows the rider's abnormal-parcel list as a CNListFragment page and lets the rider act on each
 * row. Loading goes through a BaseSendStrategy for one gateway API, and this fragment supplies the
 * request parameters through IGetParam: the last known location plus a fixed extendInfo JSON. Rows
 * of view type 5 are drawn by DeliveringVHolder around an AbnormalOrderProxyImpl, and every proxy
 * shares one cached click listener. That listener handles call, detail, intercept, recover, mark
 * popup, cannot-enter-door and scan-back taps. Intercept and recover send remote requests and
 * refresh the list on success, and a successful recover can then offer the rider a way to go and
 * sign.
 */
package com.weldaro.rider.activity.fragment.delivering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.viewholder.DeliveringVHolder;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.EmptyView;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.delivering.proxy.AbnormalOrderProxyImpl;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.activity.fragment.delivering.util.OrderTagUtils;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.activity.fragment.strategy.BaseSendStrategy;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.DispitchMarkPopup;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.InterceptResult;
import com.weldaro.rider.model.RecoverResult;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc:已异常页面
 */

public class AbnormalFragment extends CNListFragment implements IGetParam{
    /**
     * Built once by abnormalItemCLickListener and then shared by every row proxy this fragment
     * creates.
     */
    private AbnormalOrderProxyImpl.ItemClickListener abnormalListener;
    /**
     * Holds the most recently shown mark popup; each tap that qualifies replaces it with a new
     * instance.
     */
    private DispitchMarkPopup dispitchMarkPopup;

    @Override
    protected void customEmptyView(EmptyView emptyView) {
        // The 100 dp offset is set before delegating, so the base empty view is built with this
        // offset in place.
        setVerticalEmptyOffset(DisplayUtil.dip2px(100.0F));
        super.customEmptyView(emptyView);
    }

    @Override
    protected void customRecycleView(RecyclerView recyclerView) {
        super.customRecycleView(recyclerView);
      // Only the idle scroll state does anything: when scrolling stops, the home banner is
      // minimized; onScrolled is left empty.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

          }

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              if (newState == RecyclerView.SCROLL_STATE_IDLE){
                  AssistFragmentHelper.minimizeHomeBanner();
              }
          }
      });
    }

    @Override
    protected int getScence() {
        return 2;
    }

    @Override
    protected ILoadStrategy customLoadStragy() {
        // Passing this as the parameter source makes the strategy call getParams for the request
        // extras of this API, version "1.0".
        return new BaseSendStrategy("mtop.dwd.order.querygateway.cangpei.listAbormalV2","1.0",this);
    }



    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
        // View type 5 maps to a factory, so each holder gets a fresh proxy, while all proxies
        // share the same cached listener.
        map.put(5,()-> getDeliveringVHolder());
    }

    @Override
    protected boolean isMyOrder(IOrder iOrder) {
        // Only CangPeiOrderItem instances belong to this list; the null check is implied, because
        // instanceof is already false for null.
        return iOrder != null && iOrder instanceof CangPeiOrderItem;
    }
    /**
     * Returns the cached last location straight away; the one-shot location request issued here
     * does not feed into this call's result.
     */
    private SimpleLocation getLocation() {
        SimpleLocation simpleLocation = Locus.getLastLocation(getContext());
        Locus.requestOnceLocation(getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {

            }
        });
        return simpleLocation;
    }

    @Override
    public Map<String, String> getParams() {
        // extraParams is reused across calls, so lat/lng from an earlier call stay in the map when
        // no location is available now.
        if ( extraParams == null){
            extraParams = new HashMap<>( );
        }
        SimpleLocation simpleLocation = getLocation();
        if ( simpleLocation!= null){
            // Coordinates are turned into strings by concatenation, for example latitude 30.25
            // becomes "30.25".
            extraParams.put("lat",""+simpleLocation.getLatitude());
            extraParams.put("lng",""+simpleLocation.getLongitude());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("communication","1");
        jsonObject.put("newRetrieveList","1");
        // extendInfo is sent as the JSON text {"communication":"1","newRetrieveList":"1"} on every
        // request.
        extraParams.put("extendInfo", jsonObject.toJSONString() );
        return extraParams;
    }
    private DeliveringVHolder getDeliveringVHolder(){
        // The proxy is bound to the current activity, and row clicks go to the listener shared by
        // the whole fragment.
        AbnormalOrderProxyImpl proxy = new AbnormalOrderProxyImpl( getActivity());
        proxy.setOnItemClickListener(abnormalItemCLickListener( getActivity()));
        return new DeliveringVHolder(proxy);
    }

    /**
     * Created only on the first call; the context passed then is captured and kept for later
     * calls, even if a different context is passed.
     */
    public AbnormalOrderProxyImpl.ItemClickListener abnormalItemCLickListener( final Context context ) {
        if ( abnormalListener == null ) {
            abnormalListener = new AbnormalOrderProxyImpl.ItemClickListener( ) {
                @Override
                public void callClick( CangPeiOrderItem cangPeiOrderItem, View view ) {
                    PhoneCallUtil.callPhone(context,cangPeiOrderItem);
                    // A single-order group gives 0 and anything larger gives 1. For example,
                    // totalOrderCount 3 gives the event name "p_a_call1".
                    int what = cangPeiOrderItem.totalOrderCount <= 1  ? 0:1;
                    InsightUtil.beginChain( "p_a_call"+what,cangPeiOrderItem.orderSource,cangPeiOrderItem.groupId);
                }

                @Override
                public void recover( CangPeiOrderItem orderItem ) {
                    // The sign dialog after success is only shown when orderIds is non-empty,
                    // because it signs with orderIds.get(0).
                    MtopRequestUtil.requestAbnormalRecover(orderItem.waybillNo, new IAction<RecoverResult>() {
                        @Override
                        public void onSuccess(RecoverResult t) {
                            // The list refresh and the offline deliver-sync flag happen before the
                            // optional sign dialog, so the recovered parcel leaves this list at
                            // once.
                            refresh();
                            OfflineManager.getInstance().setDeliverSyncFeatch();
                            if ( orderItem.orderIds != null && !orderItem.orderIds.isEmpty()){
                                confirmToSign( orderItem.orderIds.get(0) , orderItem);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            // Failures show the server's message as a short toast, and the list is
                            // left as it is.
                            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    }) ;
                }

                @Override
                public void gotoDetail( CangPeiOrderItem cangPeiOrderItem, View view ) {
                    // Only a null orderIds blocks the jump; an empty list still opens the detail
                    // page.
                    if ( cangPeiOrderItem.orderIds != null){
                        JumpUtil.jumpToDetail(context,cangPeiOrderItem,false);
                    }
                }

                @Override
                public void intercept( final CangPeiOrderItem cangPeiOrderItem) {
                    // Without order ids the tap is ignored; only the first order id is sent with
                    // the waybill.
                    if ( cangPeiOrderItem.orderIds == null || cangPeiOrderItem.orderIds.isEmpty()){
                        return;
                    }
                    MtopRequestUtil.requestAbnormalIntercept(cangPeiOrderItem.waybillNo,cangPeiOrderItem.orderIds.get(0), new IAction<InterceptResult>() {
                        @Override
                        public void onSuccess(InterceptResult t) {
                            // On success a short toast is shown and the list is reloaded, so the
                            // intercepted parcel's new state is picked up.
                            Toast.makeText(getActivity(),"确认拦截成功",Toast.LENGTH_SHORT).show();
                            refresh();
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void showMarkPopup(CangPeiOrderItem cangPeiOrderItem, View v) {
                    // The popup opens only when at least one of delivery location or special
                    // remark has text.
                    if(TextUtils.isEmpty(cangPeiOrderItem.deliveryLocation)&&TextUtils.isEmpty(cangPeiOrderItem.deliverySpecialRemark)){
                        return;
                    }
                    dispitchMarkPopup = new DispitchMarkPopup(getActivity(),cangPeiOrderItem.deliveryLocation,cangPeiOrderItem.deliverySpecialRemark);
                    dispitchMarkPopup.showPopupWindow(v);
                }

                @Override
                public void canNotInDoor(CangPeiOrderItem cangPeiOrderItem) {
                    // The router must know the "native-sd-undoor-view" key; with no URL the tap
                    // does nothing.
                    String uri = RouterHelper.getInstance().getUrlByKey( "native-sd-undoor-view");

                    if(TextUtils.isEmpty(uri)){
                        return;
                    }
                    // The target activity receives the router key, the waybill number and the
                    // group id (as a Serializable) in one Bundle.
                    Intent intent = new Intent(getActivity(), Weex2TransActivity.class);
                    Bundle data = new Bundle();
                    data.putString( "key","native-sd-undoor-view");
                    data.putString( "waybillNo",cangPeiOrderItem.waybillNo);
                    data.putSerializable( "groupId",cangPeiOrderItem.groupId);
                    intent.putExtras(data);
                    getActivity().startActivity(intent);
                }
                @Override
                public void scanBack(CangPeiOrderItem cangPeiOrderItem) {
                    try {
                        // The whole order item is serialized to JSON and URL-encoded in UTF-8 so
                        // it can travel as a query parameter next to the site id.
                        String uri = String.format( "cnCangpei/scanOrder/ScanBackView.js?siteId=%s&itemData=%s", DwdRiderApplication.getInstance().getSiteId(),
                                URLEncoder.encode(JsonUtils.toJSONString(cangPeiOrderItem), "utf-8"));
                        FlashWeexManager.getInstance().startActivityFromWeex(context,uri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void nextPage(int nextPage) {

                }

            };
        }
        return abnormalListener;
    }
    /**
     * The dialog appears only when the host activity is a BaseActivity; otherwise the successful
     * recover shows nothing more.
     */
    private void confirmToSign( final String orderId , CangPeiOrderItem orderItem) {
      if ( getActivity() instanceof BaseActivity ) {
          final BaseActivity ba = ( BaseActivity )getActivity();

          ba.customAlert( "操作成功","包裹已恢复派送, 请到「待派送」列表查看对应任务", "我知道了", new View.OnClickListener() {
              @Override
              public void onClick( View v ) {
                  // The left button only closes the dialog.
                  ba.dismissAlertDialog();
              }
          }, OrderTagUtils.isHaoKa(orderItem)?"去激活":"去签收",new View.OnClickListener( ) {
              @Override
              public void onClick( View v ) {
                  // The detail page receives {"rawData":{"orderId":orderId}}, built from the first
                  // order id of the recovered item.
                  JSONObject params = new JSONObject();
                  params.put("orderId", orderId);
                  JSONObject data = new JSONObject();
                  data.put("rawData", params);
                  HxRouterSdk.getInstance().openPage("cangpei-detail",data);
              }
          },false );
      }
  }

    @Override
    protected String getEmptyStr() {
        return "暂无已异常件";
    }

    @Override
    public String getName() {
        return "abnormal-send";
    }
}
