/*
 * Full-screen notice that cannot be cancelled and shows a shop name from the model. It has two
 * exits: the close icon just dismisses it, and tapping the main layout opens a web page for the
 * model's task before dismissing.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.ResidentNotifyModel;

public class StandInShopDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private TextView shopNameView;
    private RelativeLayout signInView;
    private ImageView closeView;

    private ResidentNotifyModel mModel;


    public StandInShopDialog(Context context, ResidentNotifyModel model) {
        super(context, R.style.RedPacketDialogStyle);
        mContext = context;
        mModel = model;

        // Together these two calls stop back presses and outside taps from closing the dialog,
        // leaving only the two click targets.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dwd_stand_in_shop_dialog, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initView();
    }

    private void initView() {
        shopNameView = (TextView)findViewById(R.id.dwd_stand_in_shop_name);
        signInView = (RelativeLayout) findViewById(R.id.dwd_layout);
        closeView = (ImageView)findViewById(R.id.dwd_close);
        // The model must be non-null, because its shop name is read here while the constructor
        // runs.
        shopNameView.setText(mModel.shopName);

        signInView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_close:
                dismiss();
                break;
            case R.id.dwd_layout:
                Intent intent = new Intent(mContext, WebviewActivity_.class);
                // NEW_TASK lets the web view start even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URL is a template stored under riderPermanentSignUrl, filled with
                // residentTaskId through String.format.
                intent.putExtra("WEBVIEW_URL", String.format(UrlShared.getString(mContext, "riderPermanentSignUrl"), mModel.residentTaskId));
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }
}
