/*
 * Hosts the message centre page. If the IM engine reports it is not initialized, the activity
 * finishes and logs an error. Otherwise it registers a foreground listener on the application and
 * places a CourierSessionFragment, with IS_SHOW_HEAD set to false, into fragment_content. Each
 * resume sets the title and re-initialises the channel topics, ignoring any failure from that
 * call.
 */
package com.milavan.sdk.im;

import android.os.Bundle;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;

public class ConversationActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!IMServiceEngine.isInitSuccess()){
            // finish() does not end onCreate, so the return below is what keeps the fragment from
            // being added to a closing activity.
            finish();
            CNLog.e("IM_CONVERSATION_PAGE","enter conversation page error");
            return;
        }
        ForegroundListener.register(this.getApplication());
        CourierSessionFragment oFragment = new CourierSessionFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SHOW_HEAD", false);
        oFragment.setArguments(bundle);

        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, oFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("消息中心");
        // Any Throwable from topic setup is swallowed, so the page stays open even if the channel
        // module fails.
        try{
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        }catch(Throwable e){
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_conversation;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistic is recorded after the default back handling has run, using the same page
        // name that getPageName returns.
        CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-return");
    }

    @Override
    public String getPageName() {
        return "Page_CustomerInteraction_MessageCenter";
    }
}
