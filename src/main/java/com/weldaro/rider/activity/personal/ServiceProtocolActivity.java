/*
 * Lists four agreement rows that each open a web page. setupViews makes the title bar's left
 * button close the screen and sends each row's clicks to onClick. onClick picks the page address
 * from UrlShared by the row's id and hands it to openUrl. The four row fields must be assigned
 * before setupViews runs.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;

public class ServiceProtocolActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    RelativeLayout authorizationLayout;
    RelativeLayout infoProtectionLayout;
    View parttimeContactLayout;
    TitleBar titleBar;
    RelativeLayout serviceProtocolLayout;

    public ServiceProtocolActivity()
    {
    }

    @Override
    public void onClick(View view)
    {
        // Ids other than the four rows are ignored.
        switch(view.getId())
        {
        case R.id.layout_authorization:
            openUrl(UrlShared.getString(this, "personalAuthorizationUrl"));
            break;
        case R.id.layout_info_protection:
            openUrl(UrlShared.getString(this, "riderPrivacyPolicy"));
            break;
        case R.id.layout_parttime_contact:
            openUrl(UrlShared.getString(this, "partimeProtocolUrl"));
            break;
        case R.id.layout_service_protocol:
            // The stored address is a format string, and both of its placeholders get the value 1.
            openUrl(String.format(UrlShared.getString(this, "riderNewUserProtocol"), Integer.valueOf(1), Integer.valueOf(1)));
            break;
        default:
            break;
        }
    }

    public void openUrl(String url)
    {
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        // Sends the address and a fixed type value to the web view screen.
        intent.putExtra("WEBVIEW_TYPE", 10083);
        startActivity(intent);
    }

    void setupViews()
    {
        titleBar.setTitleText(getString(R.string.dwd_service_protocol));
        titleBar.setLeftGenericButtonListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        authorizationLayout.setOnClickListener(this);
        infoProtectionLayout.setOnClickListener(this);
        parttimeContactLayout.setOnClickListener(this);
        serviceProtocolLayout.setOnClickListener(this);
    }

}
