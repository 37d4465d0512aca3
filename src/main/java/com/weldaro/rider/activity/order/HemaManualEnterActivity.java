/*
 * Lets the rider type a code instead of scanning it, and submits it to one of three order flows
 * chosen by the type_number extra. The generated subclass binds the views and calls
 * afterInjectView, which reads the extras and wires the listeners; submit runs from the confirm
 * button or the keyboard's done action. Type 0 obtains goods through HemaOrderManager, type 2
 * picks an order from a group through the shared ExpressOrderManager, and type 4 sends an MTOP
 * scan request and posts the result on EventBus. Each flow clears the input on success so the next
 * code can be typed.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HemaManualEnterActivity extends BaseActivity implements View.OnClickListener{

	TitleBar titleBar;
	TextView attrNameTextView;
	EditText serialNumberEditView;
	TextView grabOrderConfirmButton;

	private int platformId;
	private int orderType;
	private int type_number;
	/**
	 * Time of the last accepted keyboard submit, in epoch millis; it starts at 0, so the first
	 * submit always passes the 400 ms check.
	 */
	private long clickTm;

	private void initView() {
		serialNumberEditView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Confirm is enabled only while the field holds text; the keyboard path
					// reaches submit either way, and submit rejects empty input.
					grabOrderConfirmButton.setEnabled(!TextUtils.isEmpty(s.toString()));
				}
			}
		);

		serialNumberEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// IME_NULL covers the Enter key, which sends no IME action id.
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
						long now = System.currentTimeMillis();
						long time = now-clickTm;
						// Example: a submit accepted at 1000 ms and a new action at 1300 ms give
						// 300 < 400, so the action is rejected and the field cleared; clickTm
						// stays at 1000, so an action at 1450 passes.
						if(time < 400){
							toast(getString(R.string.dwd_operate_too_fast));
							serialNumberEditView.getText().clear();
							return false;
						}else {
							clickTm = System.currentTimeMillis();
							submit();
						}
					}
					// Returning false lets the editor keep its default handling of the action.
					return false;
				}
			}
		);

		titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitleText(getString(R.string.dwd_manual_enter_title));
		grabOrderConfirmButton.setOnClickListener(this);

		// Switches the label and hint to barcode wording when the screen is opened with
		// orderTypeFrom set to main.
		if("main".equals(getIntent().getStringExtra("orderTypeFrom"))){
			attrNameTextView.setText("条形码号");
			serialNumberEditView.setHint("请输入条形码号");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dwd_confirm) {
			submit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases this activity from the ExpressOrderManager singleton, which bind(this) attaches
		// in submit.
		ExpressOrderManager.getInstance().detachFromActivity();
	}

	void afterInjectView(){
		Intent intent = getIntent();
		type_number = intent.getIntExtra("type_number", 0);
		platformId = intent.getIntExtra("platform_id", 0);
		orderType = intent.getIntExtra("orderType", 0);
		switch (type_number) {
			case 0:
			case 1:
				break;
			case 2:
				// Only type 2 reads the order and group ids, which pickOrderFromGroup needs.
				orderId = getIntent().getStringExtra("order_id");
				groupId = getIntent().getStringExtra("GROUP_ID");
			default:
				break;
		}
		initView();
		initRpcExcutor();
	}

	private void initRpcExcutor() {

	}

	private long lastRefreshTime = 0;
	private String orderId;
	private String groupId;

	private void submit() {
		// Checks the untrimmed text; each flow below sends the trimmed value.
		if(TextUtils.isEmpty(serialNumberEditView.getText().toString())){
			toast("输入不能为空");
			return;
		}
		switch (type_number) {
			case 0:
				new HemaOrderManager(this).obtainGoods(serialNumberEditView.getText().toString().trim(),platformId,orderType , new HemaOrderManager.HemaOrderListener() {
							@Override
							public void obtainSuccess(int obtainType ) {
								super.obtainSuccess(obtainType );
								serialNumberEditView.getText().clear();
								// An obtainType of 9 reopens the launcher with extras that ask it
								// to refresh the order list.
								if (obtainType == 9) {
									Intent intent = new Intent(HemaManualEnterActivity.this, LauncherActivity_.class);
									intent.putExtra("refresh", true);
									intent.putExtra("jump_action", "refresh_order_list");
									startActivity(intent);
								}
							}

							@Override
							public void toRecharge() {
								// Opens the deposit page when the manager reports that a recharge
								// is needed.
								FlashWeexManager.getInstance().startActivityFromWeex(HemaManualEnterActivity.this, "account/depositView/DepositView.js");
							}
						});
				break;
			case 2:
					// bind attaches this activity to the singleton; onDestroy releases it.
					ExpressOrderManager manager = ExpressOrderManager.getInstance().bind(this);
					manager.setListener(new ExpressOrderManager.ExpressOrderListener() {
						@Override
						public void scanLastOrder() {
							Intent intent = new Intent();
							// Returns RESULT_OK with close_page set, so the calling screen
							// receives it when this screen finishes.
							intent.putExtra("close_page",true);
							setResult(RESULT_OK,intent);
							finish();
						}

						@Override
						public void onRpcFinish() {
							serialNumberEditView.getText().clear();
						}

						@Override
						public void onRpcException() {
							serialNumberEditView.getText().clear();
						}
					});
				manager.pickOrderFromGroup(orderId, groupId, serialNumberEditView.getText().toString().trim());
				break;
			case 4:
				// Captures the trimmed text at submit time in a final local, because excute builds
				// the request from it later.
				final String content = serialNumberEditView.getText().toString().trim();
                MtopRpcExcutor<ScannerResult> scanRpc = new MtopRpcExcutor<ScannerResult>(this,
				ScannerResult.class) {
			@Override
			public CNMtopRequest excute(Object... params) {
				CNMtopRequest cnMtopRequest = new CNMtopRequest();
				cnMtopRequest.setApiName("mtop.dwd.order.operation.gateway.jipei.scannerIdentify");
				cnMtopRequest.setVersion("1.0");
				Map<String, String> dataParams = new HashMap<String, String>();
				dataParams.put("cityId", DwdRiderApplication.getInstance().getCityId());
				dataParams.put("riderId", DwdRiderApplication.getInstance().getRiderId());
				dataParams.put("content", content);
				cnMtopRequest.dataParams = dataParams;
				return cnMtopRequest;
			}
			@Override
			public void onRpcFinish(ScannerResult result, Object... params) {
					serialNumberEditView.getText().clear();
					// Posts the scan result tagged JUMP_RECEIVE_AND_REFRESH so EventBus
					// subscribers receive it.
					OrderListEvent event = new OrderListEvent(result,EventEnum.JUMP_RECEIVE_AND_REFRESH);
					EventBus.getDefault().post(event);
					CustomDialog.showCustom(HemaManualEnterActivity.this,"取货成功",
							"你已成功取货，请及时配送",
							"查看订单",
							"继续录入",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("close_page",true);
									setResult(RESULT_OK,intent);
									finish();
								}
							},new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});

			}
			@Override
			public void onRpcException(int errorCode, String errorMessage, String oriErrorMessage, Object... params) {
				// Shows only non-empty messages, and keeps the input on failure.
				if (!TextUtils.isEmpty(errorMessage))
				HemaManualEnterActivity.this.toast(errorMessage);
			}
		};
                scanRpc.start();
				break;
		}
	}
}
