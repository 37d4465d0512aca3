/*
 * Shows a non-cancelable CustomDialog built from the DialogModel in the "dialog_model" Intent
 * extra, and finishes the activity when the dialog is answered. Without a model, onCreate finishes
 * at once. Otherwise initDialogParams must run before showDialog, because it fills default button
 * texts and sets the update flags that showDialog and onKeyDown read. For version-update dialogs,
 * the positive button opens the download URL. A forced update also removes the negative button
 * text and consumes key presses.
 */
package com.milavan.sdk.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

public class DialogActivity extends CPBaseFragmentActivity {

    /**
     * Default button texts apply only when the model's userDefaultButton is set and the matching
     * text is empty.
     */
    public static final String DEFAULT_POSITIVE_BUTTON_TEXT = "查看详情";
    public static final String DEFAULT_NEGATIVE_BUTTON_TEXT = "知道了";
    private DialogModel mDialogModel;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mPositiveButtonListener;

    private CustomDialog mDialog;
    private String downloadUrl;
    private boolean needForceUpdate;
    /**
     * needUpdate and needForceUpdate stay false unless the model is a download dialog carrying
     * extraData.
     */
    private boolean needUpdate;
    private boolean mIsGlobal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        mDialogModel = getIntent().getParcelableExtra("dialog_model");
        if (null == mDialogModel) {
            finish();
        } else {
            initDialogParams();
            showDialog();
        }
    }

    /**
     * 展示Dialog
     */
    private void showDialog() {
        // Cancel and outside-touch are both disabled, so the dialog closes only through its
        // buttons or when the activity is destroyed.
        mDialog = new CustomDialog.Builder(this)
                .setTitle(mDialogModel.title)
                .setMessage(mDialogModel.msg)
                .setCancelable(false)
                .setGlobal(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(mDialogModel.NegativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogActivity.this.finish();
                    }
                })
                .setPositiveButton(mDialogModel.PositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A kicked user closes every SDK activity, then the JSON in extraMsg
                            // is parsed into a KickedMsg and handed to ACCSPushManager. A parse
                            // failure lands in the catch below, which still finishes.
                            if (mDialogModel.isBeKicked) {
                                CourierSDK.instance().finishActivityAll();
                                ACCSPushManager.kickUserSendToApp(JSON.parseObject(mDialogModel.extraMsg, KickedMsg.class));
                            } else {
                                // A null or empty URL skips navigation and just finishes.
                                // Otherwise a VIEW intent opens the URL and carries extraData
                                // under "dialog_extra_data".
                                if (!TextUtils.isEmpty(mDialogModel.url)) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mDialogModel.url));
                                    intent.putExtra("dialog_extra_data", mDialogModel.extraData);
                                    startActivity(intent);
                                }
                            }
                            DialogActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogActivity.this.finish();
                        }
                    }
                })
                .create();

        // For update dialogs, the positive button's listener is replaced after create() with one
        // that only opens downloadUrl. It does not finish the activity, so the dialog stays up
        // after the user taps it.
        if (needUpdate) {
            try {
                // Key events from the dialog go to the activity's dispatchKeyEvent, so onKeyDown
                // can consume them during a forced update.
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return dispatchKeyEvent(event);
                    }
                });
                // If positiveButton is not found, the NullPointerException is caught and logged,
                // and the dialog keeps the normal positive listener.
                mDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(downloadUrl));
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog.show();
    }

    /**
     * 初始化外部传入的自定义参数,包括版本更新
     */
    private void initDialogParams() {
        if (mDialogModel.userDefaultButton) {
            if (TextUtils.isEmpty(mDialogModel.PositiveButtonText)) {
                mDialogModel.PositiveButtonText = DEFAULT_POSITIVE_BUTTON_TEXT;
            }
            if (TextUtils.isEmpty(mDialogModel.NegativeButtonText)) {
                mDialogModel.NegativeButtonText = DEFAULT_NEGATIVE_BUTTON_TEXT;
            }
        }
        Bundle bundle = mDialogModel.extraData;
        // Missing Bundle keys read as false, so a download dialog without these extras behaves as
        // a plain dialog.
        if (mDialogModel.isDownload && bundle != null) {
            //判断是否是版本更新弹窗
            needForceUpdate = bundle.getBoolean("extra.need.force.update");
            needUpdate = bundle.getBoolean("extra.need.update");
            downloadUrl = mDialogModel.url;
        }

        if (needUpdate) {
            mDialogModel.iconRes = 0;
        }
        if (needForceUpdate) {
            //强制点击更新,禁止点击取消
            mDialogModel.NegativeButtonText = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window it is attached to.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a forced update every key, Back included, is reported as handled, so the user
        // cannot leave the dialog that way.
        return needForceUpdate ? true : super.onKeyDown(keyCode, event);
    }
}
