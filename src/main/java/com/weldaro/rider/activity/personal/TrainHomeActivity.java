/*
 * Rider training home screen with two entries, each opening WebviewActivity_ on a URL read from
 * UrlShared under a fixed key. The TrainHomeActivity_ subclass fills in the fields: it binds the
 * views and the title and then calls setupViews. onClick chooses the URL key and the WEBVIEW_TYPE
 * value from the id of the clicked view.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;

public class TrainHomeActivity extends BaseActivity implements View.OnClickListener{

    TitleBar titleBar;
    String title;
    View trainLayout;
    View knowledgeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are not touched here. They stay null until the subclass sets the content view,
        // binds them and calls setupViews.
        super.onCreate(savedInstanceState);

    }

    /**
     * Needs titleBar, trainLayout and knowledgeLayout to be non-null and title to be set. The
     * activity itself handles clicks on both layouts.
     */
    void setupViews(){
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        trainLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Any id other than the two layouts falls through and does nothing. Each URL is passed on
        // exactly as UrlShared returns it for its key, along with that entry's WEBVIEW_TYPE
        // number.
        switch (id) {
            case R.id.dwd_train_layout:
                String riderTypeTrainUrl = UrlShared.getString(this,"trainingIndexUrl");
                Intent trainIntent = new Intent(this, WebviewActivity_.class);
                trainIntent.putExtra("WEBVIEW_URL", riderTypeTrainUrl);
                trainIntent.putExtra("WEBVIEW_TYPE", 10044);
                startActivity(trainIntent);
                break;
            case R.id.dwd_knowledge_layout:
                Intent intent = new Intent(this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", UrlShared.getString(this,"riderWikiIndexUrl"));
                intent.putExtra("WEBVIEW_TYPE", 10026);
                this.startActivity(intent);
                break;
        }
    }
}
