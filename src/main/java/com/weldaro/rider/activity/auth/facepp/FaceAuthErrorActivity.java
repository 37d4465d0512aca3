/*
 * Shows the result of a failed face or identity check and offers the next step. A caller launches
 * it through start, which packs five extras. Once the layout is bound, applyErrorState reads them
 * back, picks the image, button text and title, and wires the click handlers. onClick and
 * onBackPressed branch on the same identityType, errorCode and checkType fields to choose the next
 * screen. EventBus subscriptions held for the activity's lifetime let other screens close it.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.IdentityHoldActivity_;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.FacePPAuthErrorEvent;
import com.weldaro.rider.event.LivenessDetectionEvent;
import com.weldaro.rider.manager.LogAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceAuthErrorActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * View fields stay null here until the subclass fills them after the layout is set, so
	 * applyErrorState must not run before that.
	 */
	ImageView errorImage;
	TextView messageView;
	TextView operationButton;

	TitleBar titleBar;

	public final static int IDENTITY_TYPE_ONE = 1;
	public final static int IDENTITY_TYPE_TWO = 2;

	public static final int CHECK_TYPE_ONE = 1;
	public static final int CHECK_TYPE_TWO = 2;
	public static final int CHECK_TYPE_THREE = 3;
	/**
	 * Copied from the launching intent in applyErrorState with defaults 1, 0 and 0, so a bare
	 * intent behaves as IDENTITY_TYPE_ONE with no matching error code and the ordinary title.
	 */
	private int identityType;
	private int errorCode;
	private int checkType;
	private String errorMessage;
	private String needParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, and the two must stay paired: EventBus
		// rejects a second registration of the same object, and a missed unregister keeps the
		// activity referenced by the bus.
		EventBus.getDefault().register(this);
	}

	public static void start(Context context,int identityType,int errorCode,int checkType,String errorMessage,String needParams){
		// Targets the FaceAuthErrorActivity_ subclass, which binds the views; these extra keys
		// must match the ones read in applyErrorState.
		Intent intent = new Intent(context, FaceAuthErrorActivity_.class);
		intent.putExtra("identity_type", identityType);
		intent.putExtra("error_code", errorCode);
		intent.putExtra("check_type", checkType);
		intent.putExtra("error_message", errorMessage);
		intent.putExtra("need_params", needParams);
		context.startActivity(intent);
	}

	void applyErrorState(){
		Intent intent = getIntent();
		if (intent != null) {
			identityType = intent.getIntExtra("identity_type", 1);
			errorCode = intent.getIntExtra("error_code", 0);
			checkType = intent.getIntExtra("check_type", 0);
			errorMessage = intent.getStringExtra("error_message");
			needParams = intent.getStringExtra("need_params");

			LogAgent.addAuthStep(this, String.format("FaceAuthErrorActivity->identityType:%s | errorCode:%s | errorMessage:%s", identityType, errorCode, errorMessage));
		}

		// A null or empty message keeps whatever text the layout supplies.
		if(!TextUtils.isEmpty(errorMessage))
			messageView.setText(errorMessage);

		// image and operation button depend on the error code
		if(errorCode == 9501){
			// Codes outside the five handled branches, including the default 0, leave the image
			// and button as the layout defines them.
			errorImage.setImageResource(R.drawable.dwd_auth_error_pic2);
			operationButton.setVisibility(View.GONE);

		} else if(errorCode == 9500
				|| errorCode == 9502){
			operationButton.setVisibility(View.VISIBLE);
			// For 9500 or 9502 the button is shown with resubmit text for type one or retry text
			// for type two; any other identityType keeps the layout's label.
			if(identityType == IDENTITY_TYPE_ONE)
				operationButton.setText(getString(R.string.dwd_submit_again));
			else if(identityType == IDENTITY_TYPE_TWO)
				operationButton.setText(getString(R.string.retry));
			errorImage.setImageResource(R.drawable.dwd_auth_error_pic1);

		}   else if(errorCode == 9503){
			errorImage.setImageResource(R.drawable.dwd_auth_error_pic2);
			operationButton.setVisibility(View.VISIBLE);
			// For 9503 and 9603 only type two gets new button text; for type one the button is
			// still shown with the layout's label and leads to IdentityAuthActivity_.
			if(identityType == IDENTITY_TYPE_TWO)
				operationButton.setText(getString(R.string.dwd_take_hold_identity_picture));

		}  else if(errorCode == 9603){
			errorImage.setImageResource(R.drawable.dwd_auth_error_pic1);
			operationButton.setVisibility(View.VISIBLE);
			if(identityType == IDENTITY_TYPE_TWO)
				operationButton.setText(getString(R.string.dwd_auth_try_again));

		} else if(errorCode == 9604){
			errorImage.setImageResource(R.drawable.dwd_auth_error_pic2);
			operationButton.setVisibility(View.GONE);
		}

		// Only CHECK_TYPE_THREE gets the face verification title; 0, 1, 2 and any other value show
		// the identity-auth title.
		if(checkType == CHECK_TYPE_THREE)
			titleBar.setTitleText(getString(R.string.facepp_verify_title));
		else
			titleBar.setTitleText(getString(R.string.dwd_identity_auth));


		titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		operationButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dwd_operation_button:
				// identityType picks the destination first, and errorCode matters only for type
				// two. For example, type two with 9500 falls to the last else and opens
				// LivenessDetectionActivity_, while type one with any code opens
				// IdentityAuthActivity_.
				if(identityType == IDENTITY_TYPE_ONE){
					LogAgent.addAuthStep(FaceAuthErrorActivity.this, String.format("FaceAuthErrorActivity->进入IdentityAuthActivity"));
					startActivity(new Intent(FaceAuthErrorActivity.this, IdentityAuthActivity_.class));
				}else if(identityType == IDENTITY_TYPE_TWO){
					if(errorCode == 9503){
						Intent intent = new Intent(this, IdentityHoldActivity_.class);
						// Hands check type 3 and the needParams string unchanged to
						// IdentityHoldActivity_.
						intent.putExtra("check_type", 3);
						intent.putExtra("need_params", needParams);
						startActivity(intent);
					}else if(errorCode == 9603) {
						LogAgent.addAuthStep(FaceAuthErrorActivity.this, String.format("FaceAuthErrorActivity->进入IdentityStartActivity"));
						IdentityStartActivity_.start(FaceAuthErrorActivity.this, true);
					}else {
						LogAgent.addAuthStep(FaceAuthErrorActivity.this, String.format("FaceAuthErrorActivity->进入LivenessDetectionActivity"));
						startActivity(new Intent(FaceAuthErrorActivity.this, LivenessDetectionActivity_.class));
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// With CHECK_TYPE_THREE a back press posts a finish event for the liveness flow and closes
		// this screen. Otherwise, after the default back handling, it logs a step and opens
		// LauncherActivity_.
		if(checkType == CHECK_TYPE_THREE) {
			EventBus.getDefault().post(new LivenessDetectionEvent(null, EventEnum.FINISH_ACTIVITY));
			finish();
		}else {
			LogAgent.addAuthStep(FaceAuthErrorActivity.this, String.format("FaceAuthErrorActivity->进入LauncherActivity"));
			startActivity(new Intent(this, LauncherActivity_.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FacePPAuthErrorEvent event) {

		// Only FINISH_ACTIVITY closes the screen; other event types are ignored.
		switch (event.type) {
			case FINISH_ACTIVITY:
				finish();
				break;
			default:
				break;
		}
	}

	@Subscribe
	public void onMessageEvent(BackToPreviousWeexEvent event) {
		// No thread mode is given, so this runs on whichever thread posts the event, unlike the
		// main-thread handler above.
		finish();
	}

}
