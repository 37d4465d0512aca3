/*
 * Subclass of OrderEnterAcitivity that loads its five string fields from resources and its view
 * fields from the dwd_order_enter layout, then calls initViews. It also sends four display methods
 * to the main thread. onCreate installs its notifier and injects resources before the parent
 * onCreate runs. The setContentView call that follows then triggers onViewChanged. IntentBuilder
 * launches the screen in the same way as the other screens' builders.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.HistoricalAddress;
import com.weldaro.rider.model.OrderInfoResult;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderEnterAcitivity_
    extends OrderEnterAcitivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper in the constructor, so it works even before onCreate and from any
     * calling thread.
     */
    private Handler mainHandler;

    public OrderEnterAcitivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        // The strings are assigned before super.onCreate, so the parent's onCreate can already
        // read them.
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the notifier installed above, which fills
        // the view fields.
        setContentView(R.layout.dwd_order_enter);
    }

    private void injectResources(Bundle savedInstanceState) {
        // Registers with viewChangeNotifier, because onCreate made it the current notifier before
        // calling this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        uploadSuccessText = resources_.getString(R.string.dwd_upload_success);
        notPaidText = resources_.getString(R.string.dwd_not_pay);
        alreadyPaidText = resources_.getString(R.string.dwd_already_pay);
        uploadingText = resources_.getString(R.string.dwd_uploading);
        orderEnterTitle = resources_.getString(R.string.dwd_order_enter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static OrderEnterAcitivity_ .IntentBuilder intent(Context context) {
        return new OrderEnterAcitivity_ .IntentBuilder(context);
    }

    public static OrderEnterAcitivity_ .IntentBuilder intent(Fragment fragment) {
        return new OrderEnterAcitivity_ .IntentBuilder(fragment);
    }

    public static OrderEnterAcitivity_ .IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderEnterAcitivity_ .IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below API 5 need the back key turned into onBackPressed by hand. Newer
        // ones go straight to the parent handler.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type shows up only where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the layout just set. findViewById gives null for an id that
        // is not in the layout.
        enterResultLayout = hasViews.internalFindViewById(R.id.dwd_enter_result_layout);
        deliveryPriceView = ((TextView) hasViews.internalFindViewById(R.id.dwd_delivery_price));
        guestPhoneLayout = hasViews.internalFindViewById(R.id.dwd_guest_phone_layout);
        familyPhoneEdit = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.dwd_guest_family_phone_edittext));
        guestPhoneEdit = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.dwd_guest_phone_edittext));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.dwd_order_submit_button));
        uploadProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.dwd_upload_dialog));
        payStatusToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_pay_status_toggleButton));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        uploadTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_upload_text));
        guestAddressLayout = hasViews.internalFindViewById(R.id.dwd_guest_address_layout);
        guestAddressView = ((TextView) hasViews.internalFindViewById(R.id.dwd_guest_address_edittext));
        phoneTypeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_change_phone_type_view));
        uploadLoadingLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_order_enter_upload_loading));
        paymentView = ((TextView) hasViews.internalFindViewById(R.id.dwd_guest_payment_textview));
        areaCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_area_code_edit));
        uploadLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_order_enter_upload));
        shopNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_enter_shop_name_view));
        priceEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_guest_price_edittext));
        uploadFinishIcon = ((ImageView) hasViews.internalFindViewById(R.id.dwd_upload_finish));
        guestFamilyPhoneLayout = hasViews.internalFindViewById(R.id.dwd_guest_family_phone_layout);
        uploadView = ((TextView) hasViews.internalFindViewById(R.id.dwd_click_to_camera));
        enterResultView = ((TextView) hasViews.internalFindViewById(R.id.dwd_enter_result_view));
        // Called last so that initViews sees every field already assigned.
        this.initViews();
    }

    /**
     * 在主线程中执行
     */
    @Override
	public void showDeliveryPrice(final double price) {
        // The call is posted even from the main thread, so it returns before the price view
        // changes. The parent method runs on a later message.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                // Outer.super syntax calls the parent method directly; calling showDeliveryPrice
                // here would post again without end.
                OrderEnterAcitivity_.super.showDeliveryPrice(price);
            }
        });
	}
    @Override
	public void showNextOrderTip(final String str, final int time) {
        // Same main-thread posting; str and time are captured when the call is made.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                OrderEnterAcitivity_.super.showNextOrderTip(str, time);
            }
        });
	}
    @Override
	public void fillOrderInfo(final OrderInfoResult result) {
        // The same result reference is handed to the parent when the Runnable runs, so any change
        // made to it before then is what gets displayed.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                OrderEnterAcitivity_.super.fillOrderInfo(result);
            }
        });
	}
    @Override
	public void showHistoricalAddresses(final HistoricalAddress historicalAddress) {
        // Main-thread posting as above; the parent shows the history later on the UI thread.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                OrderEnterAcitivity_.super.showHistoricalAddresses(historicalAddress);
            }
        });
	}

    public static class IntentBuilder
        extends ActivityIntentBuilder<OrderEnterAcitivity_ .IntentBuilder>
    {

        /**
         * The constructor used sets at most one of these fields, and startForResult checks them to
         * pick the launcher.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, OrderEnterAcitivity_ .class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment must be attached, because getActivity supplies the launch context.
            super(fragment.getActivity(), OrderEnterAcitivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), OrderEnterAcitivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, then the context.
            // Launching through a fragment sends the result to that fragment.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Jelly Bean added the overloads that take an options bundle, so lastOptions
                    // is only passed from API 16 onward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A context that is not an Activity gets a plain start, so no result comes
                        // back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
