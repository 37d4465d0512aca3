/*
 * Shows a loading screen with a sliding line while a background task installs the secondary dex
 * files and stores the manifest SHA1 digest of classes2.dex under DEX2_SHA1_KEY. When the task
 * completes, the activity finishes and the process exits. The task starts in onCreate right after
 * the animation. The back key is ignored, so the user cannot leave before the exit.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;

public class LoadDexActivity extends Activity {
    TextView statusView;
    TextView slideLineView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_loading);
        slideLineView = (TextView) findViewById(R.id.dwd_silde_line_view);
        // The animation starts before the task so the screen shows motion while the install runs
        // off the main thread.
        startSlideLineAnimation();
        new InstallDexTask().execute();
    }

    private void startSlideLineAnimation() {
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.dwd_loading_silde_line);
        slideLineView.startAnimation(slideAnimation);
    }

    @Override
    public void onBackPressed() {
        //不能回退
    }

    class InstallDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // A failure here is only logged, and onPostExecute still finishes and exits the
                // process either way.
                MultiDex.install(getApplication());
                //记录重新加载dex的sha1值
                ShareStoreHelper.putString(getApplication(), "DEX2_SHA1_KEY", AppUtil.getManifestAttribute(getApplication(), "classes2.dex", "SHA1-Digest"));
            } catch (Exception e) {
                Log.e("LoadDexActivity", "secondary dex install failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            finish();
            //加载完dex后进行重启进程操作
            overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
            // Ends the whole process right after finish; null_anim on both sides suppresses the
            // closing transition.
            System.exit(0);
        }
    }
}
