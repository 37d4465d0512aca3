/*
 * Shows a promotion dialog built from a NewProductModel: the model's tip text is displayed, a tap
 * on the layout opens a Weex page for the product and dismisses, and the close icon only
 * dismisses.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.NewProductModel;
import com.weldaro.rider.weex.FlashWeexManager;

public class NewChannelDialog extends Dialog {

    private ImageView closeView;
    private TextView awardTipView;
    private View dialogLayout;

    public NewChannelDialog(final Context context, final NewProductModel model) {
        super(context, R.style.Dialog);
        // With back press and outside taps disabled, the close icon, and the layout tap when a
        // model exists, are the only ways to leave.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_new_commer_dialog, null);
        this.setContentView(view);
        closeView = (ImageView) view.findViewById(R.id.dwd_close_view);
        awardTipView = (TextView) view.findViewById(R.id.dwd_award_tip);
        dialogLayout = view.findViewById(R.id.new_commer_layout);
        // With a null model the tip keeps its layout text and the layout gets no click handler.
        if (model != null) {
            awardTipView.setText(model.newProductOpenTip);
            dialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // The product id goes into the script query; id 12 gives
                    // novice/NoviceMainView.js?id=12.
                    String jsFile = String.format("novice/NoviceMainView.js?id=%s", model.newProductId);
                    FlashWeexManager.getInstance().startActivityFromWeex(context, jsFile);
                    NewChannelDialog.this.dismiss();
                }
            });
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewChannelDialog.this.dismiss();
            }
        });
    }
}
