/*
 * Shows a photo tip, a text and a sample image, and records that it was seen. start packs a
 * TakePhotoTipModel and its fields into the intent, and onCreate reads that model or the
 * template_type, ticket_tip and preview_drawable_id extras. The subclass binds the views and then
 * calls setupViews, which sizes the window, fills the views through bindData and wires the got-it
 * button. That button stores a shown flag through ShareStoreHelper and finishes with a result code
 * chosen by jump_from, while onActivityResult forwards a photo path or cancels.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.TakePhotoTipModel;

public class TicketTipActivity extends BaseActivity {
    private static final String TAG = "TicketTipActivity";
    /**
     * Bound by the subclass in onViewChanged; null until the content view has been set.
     */
    TextView tipText;
    ImageView tipImage;
    View gotItButton;
    /**
     * Carried across recreation through onSaveInstanceState and onRestoreInstanceState.
     */
    private String photoFilePath;
    private Uri photoUri;
    private String jumpFrom;
    private int templateType;
    private Bundle bundle;
    private String ticketTip;
    private int previewDrawableId;
    private TakePhotoTipModel tipModel;

    public TicketTipActivity() {
    }

    /**
     * Does nothing for a null activity; model must be non-null, since its fields are read without
     * a check. The intent targets TicketTipActivity_ so its view binding runs; start sets no
     * template_type, so templateType stays 0 and the model branches decide the text and flags.
     */
    public static void start(Activity activity, TakePhotoTipModel model, int requestCode) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", model.orderId);
            bundle.putInt("orderType", model.orderType);
            bundle.putInt("platformId", model.platformId);
            bundle.putString("last_page_to_product_photo", model.from);
            bundle.putInt("operation_status", model.operationStatus);
            bundle.putString("channel_event", model.channelName);
            bundle.putString("button_id", model.btnId);
            Intent intent = new Intent(activity, TicketTipActivity_.class);
            intent.putExtra("TAKE_PHOTO_MODEL",model);
            intent.putExtra("bundle",bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("jump_from")) {
            jumpFrom = intent.getStringExtra("jump_from");
        }
        // Both int extras default to 0, so a missing template_type selects the ticket template and
        // a missing preview id means no image override.
        templateType = intent.getIntExtra("template_type", 0);
        bundle = intent.getBundleExtra("bundle");
        ticketTip = intent.getStringExtra("ticket_tip");
        previewDrawableId = intent.getIntExtra("preview_drawable_id", 0);
        tipModel = (TakePhotoTipModel) intent.getParcelableExtra("TAKE_PHOTO_MODEL");
    }

    void setupViews() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for width and height, so the window wraps the
        // popup content.
        getWindow().setLayout(-2, -2);
        bindData();
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a model, only platform 18 records a flag and other platforms record
                // nothing; without one, templateType 0 to 6 each set their own key and any other
                // value sets none.
                if (tipModel != null) {
                    if (tipModel.platformId == 18) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"is_fengniao_take_photo_tip",true);
                    }
                } else {
                    if (templateType == 0) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"is_ticket_tip_shown",true);
                    } else if (templateType == 1) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"same_city_order_guide",true);
                    } else if (templateType == 2) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"express_order_template",true);
                    } else if (templateType == 3) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"template_eleme_buy",true);
                    } else if (templateType == 4) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"template_eleme_send",true);
                    } else if (templateType == 5) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"cangpei_order_guide",true);
                    } else if (templateType == 6) {
                        ShareStoreHelper.putBoolean(TicketTipActivity.this,"template_tmzs_take_photo",true);
                    }
                }

                // The launching intent is handed back as result data, so the caller gets its own
                // extras again; for example, jump_from equal to Constant.SHOW_TICKET_PAGE gives
                // 10032, and a missing jump_from gives 10089.
                if (!TextUtils.isEmpty(jumpFrom) && Constant.SHOW_TICKET_PAGE.equals(jumpFrom)) {
                    setResult(10032, TicketTipActivity.this.getIntent());
                    TicketTipActivity.this.finish();
                } else {
                    setResult(10089, TicketTipActivity.this.getIntent());
                    TicketTipActivity.this.finish();
                }
            }
        });

    }



    private void bindData() {
        // The model wins over templateType; templates 4 and 6 share one text and image, and an
        // unknown type leaves the layout's own content.
        if(tipModel != null){
            tipText.setText(tipModel.tip);
            tipImage.setImageResource(tipModel.imageId);
        } else if (templateType == 0) {
            tipText.setText(getString(R.string.dwd_ticket_tip));
            tipImage.setImageResource(R.drawable.dwd_ticket);
        } else if (templateType == 1) {
            tipText.setText(getString(R.string.dwd_same_city_order_tip));
            tipImage.setImageResource(R.drawable.dwd_same_city_order_example);
        } else if (templateType == 2) {
            tipText.setText(getString(R.string.dwd_express_take_photo_tip));
            tipImage.setImageResource(R.drawable.dwd_same_city_order_example);
        } else if (templateType == 3) {
            tipText.setText(getString(R.string.dwd_eleme_buy_take_photo_tip));
            tipImage.setImageResource(R.drawable.dwd_eleme_buy_order_example);
        } else if (templateType == 4 || templateType == 6 ) {
            tipText.setText(getString(R.string.dwd_eleme_send_take_photo_tip));
            tipImage.setImageResource(R.drawable.dwd_same_city_order_example);
        } else if (templateType == 5) {
            tipText.setText(getString(R.string.dwd_cangpei_take_photo_tip));
            tipImage.setImageResource(R.drawable.dwd_cangpei_example);
        }

        // These overrides apply after either branch; for example, templateType 3 with a ticket_tip
        // and a preview_drawable_id shows that tip and that drawable instead of the defaults for
        // 3.
        if (!TextUtils.isEmpty(ticketTip)) {
            tipText.setText(ticketTip);
        }
        if (previewDrawableId != 0) {
            tipImage.setImageResource(previewDrawableId);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 10065 forwards PHOTO_PATH and finishes; RESULT_OK with
        // another code leaves this screen open, and any other result finishes it as cancelled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10065) {
                Intent intent = new Intent();
                // data must be non-null on this path; a null path extra is forwarded unchanged.
                String path = data.getStringExtra("PHOTO_PATH");
                intent.putExtra("PHOTO_PATH", path);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();

            }
        } else {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUriPath", photoUri);
        outState.putString("photoFilePath", photoFilePath);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved values only fill fields that are still empty, so a value already set before
        // restore is kept.
        if (photoUri == null) {
            photoUri = savedInstanceState.getParcelable("photoUriPath");
        }
        if (TextUtils.isEmpty(photoFilePath)) {
            photoFilePath = savedInstanceState.getString("photoFilePath");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Returning false without calling super skips the default back handling, so the screen
            // is closed by the got-it button or by onActivityResult.
            case KeyEvent.KEYCODE_BACK:
                // 禁用返回键
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
