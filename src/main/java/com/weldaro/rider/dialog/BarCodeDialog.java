/*
 * Shows a dialog with a QR code built from the given content at 250dp square. Touches outside are
 * ignored, so it closes only through its close icon.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.DwdZxingHelper;

public class BarCodeDialog extends Dialog {
    private Context mContext;
    private String content;
    private ImageView barCodeIv;

    public BarCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BarCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Only this constructor sets content; the other two leave it null when onCreate builds the
     * code.
     */
    public BarCodeDialog(Context ctx, int style, String content) {
        this(ctx, style);
        this.mContext = ctx;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_barcode, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        barCodeIv = (ImageView) findViewById(R.id.iv_dialog_bar_code);

        // Both sizes go through dip2px, so the bitmap is square in pixels at the current screen
        // density.
        barCodeIv.setImageBitmap(DwdZxingHelper.createQRCodeBitmap(content, DisplayUtil.dip2px(mContext, 250.0F),
                DisplayUtil.dip2px(mContext, 250.0F)));

        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
