/*
 * Order detail screen. onCreate binds the header views, reads the order id from the intent and
 * sends a single network request. On success the JSON is parsed into an OrderDetail, the header is
 * filled from the sender, one fragment is chosen by status code, and the cached order status is
 * updated. On failure the header is hidden and the server message is shown as a toast. mRequest
 * tracks the pending request and is cancelled in onDestroy.
 */
package com.milavan.sdk.taking.orderdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.taking.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class OrderDetailActivity extends ToolbarActivity {

	/**
	 * Bundle keys under which the fragments receive the order parcel and the punish list
	 * serialized as JSON.
	 */
	public static final String PARAMS_ORDER = "order";
	public static final String PARAMS_PUNISH = "params_punish";
	private OrderDetailFragment mOrderDetailFragment;
	private OrderCancelFragment mOrderCancelFragment;
	private OrderRejectFragment mOrderRejectFragment;
	private OrderDetail orderDetail;

	private CircleImageView mAvatar;
	private TextView mName;
	private ImageView mCallPhoneButton;
	private TextView mCabinetAddress;
	private TextView mCabinetCode;
	private LinearLayout mHeadView;
	/**
	 * Read from the "extra_turn_to_origin_page" extra; when false, pressing back also navigates to
	 * the home order list.
	 */
	private boolean turnToOriginPage;

	private String mOrderId;

	private JsonObjectRequest mRequest;

	private static final String REQUEST_TAG = "order_detail_request";

	private String TAG = OrderDetailActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);

		mAvatar = (CircleImageView) findViewById(R.id.cn_order_detail_activity_header_avatar);
		mName = (TextView) findViewById(R.id.cn_order_detail_activity_header_name);
		mCallPhoneButton = (ImageView) findViewById(R.id.cn_order_detail_activity_header_phone);
		mCabinetAddress = (TextView) findViewById(R.id.cn_order_detail_activity_header_cabinet_address);
		mCabinetCode = (TextView) findViewById(R.id.cn_order_detail_activity_cabinet_code);
		mHeadView = (LinearLayout) findViewById(R.id.cn_order_detail_activity_header);

		mOrderId = getIntentStringValueFromParam(getIntent(),"order_id");
		turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page",false);
		requestRemoteData(mOrderId);
	}

	/**
	 * Picks a fragment by statusCode: 4 shows the cancel fragment, 9 the reject fragment, and any
	 * other code the detail fragment. Each fragment is created once and reused. If the reject or
	 * detail fragment is already added, it is refreshed through updateData rather than replaced;
	 * an already-added cancel fragment gets no update.
	 */
	private void showOrderFragment(Order orderInfo, @Nullable OrderDetail.PunishListWrapper punishListWrapper) {

		updateHeaderInfo(orderInfo);

		Bundle data = new Bundle();
		data.putParcelable(PARAMS_ORDER, orderInfo);
		// A null order leaves the header untouched and shows no fragment.
		if (orderInfo != null) {
			if (orderInfo.statusCode == 4) {
				if (mOrderCancelFragment == null){
					mOrderCancelFragment = new OrderCancelFragment();
				}
				if (!mOrderCancelFragment.isAdded()){
					mOrderCancelFragment.setArguments(data);
					showFragment(mOrderCancelFragment);
				}
			} else if (orderInfo.statusCode == 9) {
				if (mOrderRejectFragment == null) {
					mOrderRejectFragment = new OrderRejectFragment();
				}
				if (!mOrderRejectFragment.isAdded()) {
					mOrderRejectFragment.setArguments(data);
					showFragment(mOrderRejectFragment);
				} else {
					mOrderRejectFragment.updateData(orderInfo);
				}
			} else {
				if (punishListWrapper != null) {
					// The punish list goes into the bundle as a JSON string, and only for the
					// detail fragment.
					data.putString(PARAMS_PUNISH,JSON.toJSONString(punishListWrapper));
				}

				if (mOrderDetailFragment == null){
					mOrderDetailFragment = new OrderDetailFragment();
				}
				if (!mOrderDetailFragment.isAdded()){
					mOrderDetailFragment.setArguments(data);
					showFragment(mOrderDetailFragment);
				} else {
					mOrderDetailFragment.updateData(orderInfo,punishListWrapper);
				}
			}
		}
	}

	private void showFragment(Fragment f) {
		// replace drops whatever fragment is in the container. commitAllowingStateLoss lets this
		// run from a network callback after state has been saved, at the cost of the transaction
		// possibly not being restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.cn_order_detail_fragment_container, f).commitAllowingStateLoss();
	}

	/**
	 * Does nothing when the order or its sender is null, so the header keeps whatever it showed
	 * before.
	 */
	private void updateHeaderInfo(Order order) {
		if (order != null && order.getSender() != null) {
			final Custom sender = order.getSender();
			mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
			mName.setText(sender.getName());
			sender.getPhone();
			// The icon shows whether the sender's number can be called; the click listener is
			// attached in both cases, and callPhone repeats the check.
			if (sender != null && sender.isAliTinyPhoneValid()) {
				mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_call_phone_selector);
			}else{
				mCallPhoneButton.setBackgroundResource(R.drawable.cn_icon_phone_disabled);
			}

			mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(sender);
				}
			});

			if (!TextUtils.isEmpty(sender.getBoxAddress())) {
				mCabinetAddress.setText(sender.getBoxAddress());
				mCabinetAddress.setVisibility(View.VISIBLE);
			} else {
				mCabinetAddress.setVisibility(View.GONE);
			}
			// The cabinet code row appears only when the order has an open code, formatted through
			// the cn_cabinet_code string.
			if (!TextUtils.isEmpty(order.getBoxOpenCode())) {
				mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, order.getBoxOpenCode()));
				mCabinetCode.setVisibility(View.VISIBLE);
			} else {
				mCabinetCode.setVisibility(View.GONE);
			}
		}
	}

	private void callPhone(Custom sender) {
		// If the number cannot be used, a dialog that cannot be cancelled is shown with one button
		// that closes it. Otherwise ACTION_VIEW on a tel: URI opens the dialer rather than placing
		// the call. An empty number does nothing.
		if (sender == null || !sender.isAliTinyPhoneValid()){
			dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙").setCancelable(false).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}else{
			if (!TextUtils.isEmpty(sender.getAliPhoneNo())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo())));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the pending request keeps its callbacks from touching this activity's views
		// after it is destroyed.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.cn_order_detail_layout;
	}

	private void requestRemoteData(final String mOrderId) {
		// While a request is pending, further calls do nothing. The progress dialog stays up until
		// one of the callbacks dismisses it.
		if (mRequest == null) {
			showProgressDialog("加载中...");

			mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseUrl(), getRequestParams(mOrderId), new CPJsonObjectRequest.RequestHandler() {
				@Override
				public void onResponseSuccess(JSONObject jsonObject) {
					mHeadView.setVisibility(View.VISIBLE);
					// Cleared before parsing, so a later call can send a new request even if
					// parsing throws.
					mRequest = null;
					dismissProgressDialog();
					// Parse failures are only printed: the header stays visible and no fragment is
					// shown.
					try {
						orderDetail = JSON.parseObject(jsonObject.toString(), OrderDetail.class);
						if (orderDetail != null) {
							showOrderFragment(orderDetail.getOrderInfo(),orderDetail.punishListWrapper);
							// keep the cached order status in sync
							OrderCacheHelper.instance().updateOrderStatus(orderDetail.getOrderInfo());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponseFailed(SimpleMsg simpleMsg) {
					mHeadView.setVisibility(View.INVISIBLE);
					mRequest = null;
					dismissProgressDialog();
					Toast.makeText(OrderDetailActivity.this, simpleMsg.getMsg(), Toast.LENGTH_SHORT).show();
				}
			});

			// The tag identifies this request in the queue. Turning off caching makes each open
			// fetch fresh data.
			mRequest.setTag(REQUEST_TAG);
			mRequest.setShouldCache(false);
			CourierSDK.instance().requestQueue().add(mRequest);
		}
	}

	protected TreeMap<String, String> getRequestParams(String mOrderId) {
		// A TreeMap keeps the parameters sorted by key, so "method" comes before "order_id".
		final TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
		map.put("order_id", mOrderId);
		return map;
	}

	private String getResponseUrl() {
		// Passed as the first argument to generatorLKJsonObjectRequest.
		return "milavan_guoguo_graborder_queryorderdetailinfo_response";
	}

	public void updateCabinetCode(String openCode) {
		// Always makes the code row visible, whatever state updateHeaderInfo left it in.
		mCabinetCode.setText(getResources().getString(R.string.cn_cabinet_code, openCode));
		mCabinetCode.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; then, unless the origin-page flag is set, the
		// "taking_home" route opens with tab=orderlist.
		super.onBackPressed();
		if (!turnToOriginPage) {
			Phoenix.navigation(this, "taking_home").appendQueryParameter("tab", "orderlist").start();
		}
	}

	@Override
	public String getPageName() {
		return "Page_CNDTakingSDK_OrderDetail";
	}

}
