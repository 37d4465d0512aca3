/*
 * Shows a promotional dialog in one of two looks chosen by type, with a go button and a close
 * button. Type 2 uses the first background, button image and message view; any other type uses the
 * second set, and the unused message view is hidden. Close only dismisses. Go takes the page
 * address from UrlShared, or from a built-in fallback when that is empty, adds a to=exchange query
 * for type 2 and opens it in WebviewActivity_ through FlashWeexManager. It then logs an event that
 * depends on the type and dismisses.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;

public class WinterCarnivalDialog extends Dialog{

    private ImageView ivBackground;
    private TextView tvMsg1;
    private TextView tvMsg2;
    private ImageView btnGo;
    private ImageView btnClose;

    private String text;
    private int type;

    public WinterCarnivalDialog(Context context, int type, String text) {
        super(context, R.style.RedPacketDialogStyle);
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.dwd_winter_carnival_dialog);
        this.type = type;
        this.text = text;
        ivBackground = findViewById(R.id.iv_bg);
        tvMsg1 = findViewById(R.id.tv_msg1);
        tvMsg2 = findViewById(R.id.tv_msg2);
        btnGo = findViewById(R.id.btn_go);
        btnClose = findViewById(R.id.btn_close);

        if(type == 2){
            ivBackground.setImageResource(R.drawable.dwd_winter_carnival_dialog_bg);
            tvMsg1.setVisibility(View.VISIBLE);
            tvMsg2.setVisibility(View.GONE);
            btnGo.setImageResource(R.drawable.dwd_winter_carnival_dialog_btn1);
            tvMsg1.setText(text);
        }else{
            ivBackground.setImageResource(R.drawable.dwd_winter_carnival_dialog_bg2);
            tvMsg2.setVisibility(View.VISIBLE);
            tvMsg1.setVisibility(View.GONE);
            btnGo.setImageResource(R.drawable.dwd_winter_carnival_dialog_btn2);
            tvMsg2.setText(text);
        }


        // One listener serves both buttons; onButtonClick tells them apart by view identity, and
        // the constructor's type is captured for the link and event choice.
        View.OnClickListener onClickListener = v -> onButtonClick(type,v);

        btnGo.setOnClickListener(onClickListener);
        btnClose.setOnClickListener(onClickListener);

    }

    private void onButtonClick(int type, View view){
        if(view == btnClose){
            dismiss();
        }else{
            //跳转
            String url = UrlShared.getUrl(getContext(),"riderCarnival2019");
            // An empty or null stored address falls back to the built-in one.
            if(TextUtils.isEmpty(url)){
                url = "http://carnival-qa.example/operation-app/carnival/2019";
            }
            if(type == 2){
               // appendQueryParameter keeps any existing query, so an address with no query gains
               // "?to=exchange" and one with a query gains "&to=exchange".
               url = Uri.parse(url).buildUpon().appendQueryParameter("to","exchange").build().toString();
            }
            Intent intent = new Intent(getContext(), WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL",url);
            FlashWeexManager.getInstance().startActivity(getContext(),intent);
            // The event is chosen by the same type test as the query, and the dialog closes only
            // after the page launch is requested.
            if(type == 2){
                LogAgent.onEvent("2019_winter_activities_prizes2", new HashMap());
            }else{
                LogAgent.onEvent("2019_winter_activities_divide2", new HashMap());
            }
            dismiss();

        }

    }

}
