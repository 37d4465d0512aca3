/*
 * Modal image-captcha prompt that decodes a Base64 picture and takes a typed code of at most four
 * characters. A text watcher enables the confirm button only at exactly four characters. Image and
 * confirm taps go to an OnPicVerifyCodeListener, which can swap in a new picture with
 * refreshImageCaptcha, read the entry with getPicVerifyCodeString and reset it with clearEditText.
 * Cancel only dismisses.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;

public class PicVerifyCodeDialog extends Dialog implements View.OnClickListener {

    private EditText inputPicVerifyCodeEdit;
    private ImageView picVerifyCodeImage;
    private TextView cancelView;
    private TextView sureView;
    private Context mContext;
    private OnPicVerifyCodeListener onPicVerifyCodeListener;
    private String picBase64;

    /**
     * The constructor inflates and wires everything through init, so the Base64 image is decoded
     * before the dialog is shown.
     */
    public PicVerifyCodeDialog(Context context, String picBase64) {
        super(context, R.style.MaterialDialogTheme);
        this.mContext = context;
        this.picBase64 = picBase64;
        init();
    }

    public interface OnPicVerifyCodeListener {
        void onImageClick();

        void onSureButtonClick();
    }

    public void setOnPicVerifyCodeListener(OnPicVerifyCodeListener onPicVerifyCodeListener) {
        this.onPicVerifyCodeListener = onPicVerifyCodeListener;
    }

    /**
     * Only the picture changes; typed text stays until clearEditText is called.
     */
    public void refreshImageCaptcha(String picBase64){
        picVerifyCodeImage.setImageBitmap(BitmapUtil.base64ToImage(picBase64));
    }


    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picture_verified_code, null);
        setContentView(contentView);
        inputPicVerifyCodeEdit = contentView.findViewById(R.id.dwd_input_pic_verify_code);
        picVerifyCodeImage = contentView.findViewById(R.id.dwd_show_pic_verify_code);
        cancelView = contentView.findViewById(R.id.dwd_cancel);
        sureView = contentView.findViewById(R.id.dwd_sure);

        picVerifyCodeImage.setImageBitmap(BitmapUtil.base64ToImage(picBase64));
        initListener();
        // spaceFilter replaces the field's filters, so the length filter must be appended
        // afterwards or it would be lost.
        spaceFilter(inputPicVerifyCodeEdit);
        InputFilter[] currentFilters = inputPicVerifyCodeEdit.getFilters();
        // Copies the current filters and adds a LengthFilter of 4 at the end, so both limits apply
        // together.
        InputFilter[] filters = Arrays.copyOf(currentFilters, currentFilters.length + 1);
        filters[currentFilters.length] = new InputFilter.LengthFilter(4);
        inputPicVerifyCodeEdit.setFilters(filters);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initListener() {
        picVerifyCodeImage.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        inputPicVerifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSureButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public String getPicVerifyCodeString() {
        return inputPicVerifyCodeEdit.getText().toString();
    }

    public void updateSureButtonStatus() {
        // The length filter caps input at 4, so these two branches cover every length. Example:
        // "ab3" disables confirm in c6_dwd, and "ab3x" enables it in c1_dwd.
        if (getPicVerifyCodeString().length() <= 3) {
            sureView.setTextColor(getContext().getResources().getColor(R.color.c6_dwd));
            sureView.setEnabled(false);
        } else if (getPicVerifyCodeString().length() == 4) {
            sureView.setTextColor(getContext().getResources().getColor(R.color.c1_dwd));
            sureView.setEnabled(true);
        }
    }

    public void clearEditText() {
        // Setting "" triggers the text watcher, which disables confirm again.
        inputPicVerifyCodeEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_show_pic_verify_code:
                if (null != onPicVerifyCodeListener) {
                    onPicVerifyCodeListener.onImageClick();
                }
                break;
            case R.id.dwd_cancel:
                dismiss();
                break;
            case R.id.dwd_sure:
                if (null != onPicVerifyCodeListener) {
                    onPicVerifyCodeListener.onSureButtonClick();
                }
                break;
        }
    }

    /**
     * Sets StringUtils' space filter on each EditText argument and ignores other objects. A null
     * array returns at once, and any exception is printed rather than thrown.
     */
    public void spaceFilter(Object... objectArgs) {
        try {
            if (objectArgs == null) {
                return;
            }
            for (Object object : objectArgs) {
                if (object instanceof EditText) {
                    ((EditText) object).setFilters(StringUtils.getSpaceFilter());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
