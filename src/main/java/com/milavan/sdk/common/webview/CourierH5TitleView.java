/*
 * Builds the container's title bar with a white background, the blue theme and the SDK's own back
 * icon. It hides the whole bar when asked to.
 */
package com.milavan.sdk.common.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.alipay.mobile.h5container.api.H5TitleBar;
import com.milavan.sdk.user.R;

public class CourierH5TitleView  extends H5TitleBar {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CourierH5TitleView(Context context, String showTitleBar) {
        super(context);
        // setBackground exists from API 16, so older devices clear the background through
        // setBackgroundDrawable; both branches end up plain white.
        if (Build.VERSION.SDK_INT >= 16) {
            contengBgView.setBackground(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            contengBgView.setBackgroundDrawable(null);
            contengBgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        super.switchToBlueTheme();
        ((ImageButton)this.btBack).setImageResource(R.drawable.cn_icon_blue_back);
        this.vDivider.setBackground(null);

        // Only "no", in any letter case, hides the bar; "YES", other text and null all keep it
        // visible.
        if ("no".equalsIgnoreCase(showTitleBar)) {
            super.contentView.setVisibility(View.GONE);
        }
    }
}
