/*
 * Screen that reads an operation description from the intent's source extra, downloads its
 * background music and every media item while showing combined progress, and then hands the
 * filled-in bean to a SimulateFragment. onCreate parses the JSON, then initView posts download so
 * it runs after the first layout. Each download reports into progressMap, keyed by its original
 * URL, and each success swaps in the returned url and counts toward downIndex. When downIndex
 * reaches mediaCount the fragment is added and the loading view hidden; a failure shows a toast
 * and leaves the screen instead.
 */
package com.milavan.wireless.simulate_operation.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.simulate_operation.R;
import com.milavan.wireless.simulate_operation.SimulatedOperationManager;
import com.milavan.wireless.simulate_operation.bean.MediaType;
import com.milavan.wireless.simulate_operation.bean.OperationBean;
import com.milavan.wireless.simulate_operation.download.DownLoadManager;
import com.milavan.wireless.simulate_operation.interfaces.DownLoadListener;
import com.milavan.wireless.simulate_operation.ui.fragment.SimulateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimulatedOperarionActivity extends AppCompatActivity {

    private final String TAG = "Simulated";

    private ConstraintLayout loadingContent;

    /**
     * Items expected (music plus list entries) and items finished so far; postExecute compares the
     * two.
     */
    private int mediaCount = 0;
    private int downIndex = 0;
    private int progress = 0;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private ImageView ivProgress;
    private OperationBean operationBean;
    private DownLoadManager downLoadManager;
    private TextView tvOut;
    private SimulateFragment simulateFragment;
    private FragmentManager fragmentManager;
    /**
     * Last reported percent per URL, which updateProgress sums. Two items with the same URL share
     * one entry.
     */
    private Map<String, Integer> progressMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulated_operarion);
        parseIntent();
        initView();
    }

    private void initView() {
        loadingContent = findViewById(R.id.loading_content);
        tvOut = findViewById(R.id.tv_out);
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress);

        tvOut.setOnClickListener(view -> {
            onBackPressed();
        });

        ivProgress = findViewById(R.id.iv_progress);
        downLoadManager = new DownLoadManager(this);
        // Posting defers the downloads until the bar has been laid out, so updateIvProgress can
        // read a real width.
        progressBar.post(() -> {
            download();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the SimulatedOperationManager singleton whenever the screen is left by back,
        // including the error paths that call this method.
        SimulatedOperationManager.getInstance().release();
    }

    private void parseIntent() {
        String source = getIntent().getStringExtra("source");
        // On an empty or unparsable source, onCreate still goes on to initView; download then sees
        // a null bean, counts zero and shows its own message.
        if(TextUtils.isEmpty(source)) {
            Toast.makeText(this, "输入数据为空，请检查", Toast.LENGTH_LONG).show();
            this.onBackPressed();
            return;
        }

        // fastjson's JSONException is caught so malformed input falls through to the same null
        // check as a source that parsed to null.
        try {
            operationBean = JSON.parseObject(source, OperationBean.class);
        } catch (JSONException e) {
            operationBean = null;
        }
        if(operationBean == null) {
            Toast.makeText(this, "输入数据格式不正确，请检查", Toast.LENGTH_LONG).show();
            this.onBackPressed();
        }
    }

    private void testData() {
        operationBean = new OperationBean();
        operationBean.bgmUrl = "https://img-qn.51miz.com/preview/sound/00/24/78/51miz-S247863-18B2A02E-thumb.mp3";
        List<OperationBean.MediaTemplate> mediaComponentList = new ArrayList<>();
        OperationBean.MediaTemplate model = new OperationBean.MediaTemplate();
        model.mediaType = "image";
        model.mediaUrl = "https://c-ssl.duitang.com/uploads/item/201702/05/20170205183201_nYz8M.jpeg";
        List<OperationBean.HotSopInfo> infos = new ArrayList<>();
        OperationBean.HotSopInfo info1 = new OperationBean.HotSopInfo();
        info1.x = 0.2f;
        info1.y = 0.2f;
        info1.width = 0.2f;
        info1.height = 0.2f;
        info1.action = "next";
        infos.add(info1);
        model.imgHotSpotList = infos;
        mediaComponentList.add(model);

        model = new OperationBean.MediaTemplate();
        model.mediaType = "video";
        model.mediaUrl = "http://vjs.zencdn.net/v/oceans.mp4";
        mediaComponentList.add(model);

        model = new OperationBean.MediaTemplate();
        model.mediaType = "image";
        model.mediaUrl = "https://c-ssl.dtstatic.com/uploads/item/201702/05/20170205213628_dj3ic.thumb.1000_0.jpeg";
        infos = new ArrayList<>();
        info1 = new OperationBean.HotSopInfo();
        info1.x = 0.5f;
        info1.y = 0.5f;
        info1.width = 0.1f;
        info1.height = 0.1f;
        info1.action = "next";
        infos.add(info1);
        model.imgHotSpotList = infos;
        mediaComponentList.add(model);

        model = new OperationBean.MediaTemplate();
        model.mediaType = "video";
        model.mediaUrl = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
        mediaComponentList.add(model);

        model = new OperationBean.MediaTemplate();
        model.mediaType = "image";
        model.mediaUrl = "https://c-ssl.dtstatic.com/uploads/item/201702/05/20170205182700_dWNkf.thumb.1000_0.jpeg";
        infos = new ArrayList<>();
        info1 = new OperationBean.HotSopInfo();
        info1.x = 0.2f;
        info1.y = 0.2f;
        info1.width = 0.2f;
        info1.height = 0.1f;
        info1.action = "next";
        infos.add(info1);
        model.imgHotSpotList = infos;
        mediaComponentList.add(model);

        operationBean.mediaComponentList = mediaComponentList;
        Log.e(TAG, "testData: " + JSONObject.toJSONString(operationBean));
    }

    private void download() {
        progressMap.clear();
        mediaCount = getBeanMediaCount(operationBean);
        if(mediaCount == 0) {
            Toast.makeText(this, "获取资源失败，请重新进入课程", Toast.LENGTH_LONG).show();
            this.onBackPressed();
            return;
        }

        // The music URL is optional; it is downloaded as the AUDIO media type and counted only
        // when non-empty, matching getBeanMediaCount.
        if(!TextUtils.isEmpty(operationBean.bgmUrl)) {
            progressMap.put(operationBean.bgmUrl, 0);
            downLoadManager.download(operationBean.bgmUrl, operationBean.bgmUrlKey, MediaType.AUDIO.name(), new DownLoadListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onProgressUpdate(int progress) {

                    progressMap.put(operationBean.bgmUrl, progress);
                    updateProgress();
                }

                @Override
                public void onPostExecute(String url) {
                    // A null url is a failed download: it is not counted, and the screen is left
                    // with the failure message, as when there is nothing to load.
                    if(url != null) {
                        // The 100 is written under the original URL before bgmUrl is replaced, so
                        // the entry keyed by that URL is the one that completes.
                        progressMap.put(operationBean.bgmUrl, 100);
                        updateProgress();
                        operationBean.bgmUrl = url;
                        postExecute();
                    } else if(!isFinishing()) {
                        Toast.makeText(SimulatedOperarionActivity.this, "获取资源失败，请重新进入课程", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                }
            });
        }

        // Each template is downloaded by its own mediaType string, and its listener captures that
        // template so the returned url is written back into it.
        if(operationBean != null && operationBean.mediaComponentList != null && operationBean.mediaComponentList.size() != 0) {
            for(OperationBean.MediaTemplate template : operationBean.mediaComponentList) {
                progressMap.put(template.mediaUrl, 0);
                downLoadManager.download(template.mediaUrl, template.mediaUrlKey, template.mediaType, new DownLoadListener() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                        // This writes under the template's current mediaUrl, which is still the
                        // original key until a success replaces it.
                        progressMap.put(template.mediaUrl, progress);
                        updateProgress();
                    }

                    @Override
                    public void onPostExecute(String url) {
                        if(url != null) {
                            progressMap.put(template.mediaUrl, 100);
                            updateProgress();
                            template.mediaUrl = url;
                            postExecute();
                        } else if(!isFinishing()) {
                            Toast.makeText(SimulatedOperarionActivity.this, "获取资源失败，请重新进入课程", Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }
                    }
                });
            }
        }
    }

    private void deleteFile() {
        if(!TextUtils.isEmpty(operationBean.bgmUrl)) {
            downLoadManager.deleteFile(operationBean.bgmUrl, MediaType.AUDIO.name());
        }

        if(operationBean != null && operationBean.mediaComponentList.size() != 0) {
            for(OperationBean.MediaTemplate template : operationBean.mediaComponentList) {
                downLoadManager.deleteFile(template.mediaUrl, template.mediaType);
            }
        }
    }


    private void updateProgress() {
        if( progressMap == null ) return;
        int total = 0;
        for (Integer value : progressMap.values()) {
            // Each item's percent is divided by the item count before summing, truncating each
            // share: with three items at 50, 100 and 0 the total is 16+33+0 = 49, and with all
            // three at 100 it reaches 99.
            total += value / mediaCount;
        }
        tvProgress.setText(total + "%");
        progressBar.setProgress(total);
        updateIvProgress(total);
    }

    private void postExecute() {
        // Only successful downloads call this, so after a failure the count never reaches
        // mediaCount and the fragment is never added.
        downIndex ++;
        if(downIndex == mediaCount) {
            initFragment();
            hideLoadingView();
        }

    }

    private void updateIvProgress(int Progress) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivProgress.getLayoutParams();
        // Centers the icon on the filled end of the bar, clamped to the bar: with a 400 px bar and
        // a 40 px icon, 50% gives 200 - 20 = 180, 5% gives 0 and 100% gives 400 - 40 = 360.
        float width = progressBar.getWidth() / 100.0f * Progress;
        float m = width < ivProgress.getWidth() / 2.0f ? 0 :
                width > progressBar.getWidth() - ivProgress.getWidth() / 2.0f ? progressBar.getWidth() - ivProgress.getWidth() : width - ivProgress.getWidth() / 2.0f;
        params.leftMargin = (int) Math.ceil(m);
        ivProgress.setLayoutParams(params);
    }

    /**
     * Returns zero for a null bean, otherwise one for non-empty music plus the list size; download
     * treats zero as a load failure.
     */
    private int getBeanMediaCount(OperationBean operationBean) {
        int count = 0;
        if(operationBean == null) {
            return 0;
        }
        if(!TextUtils.isEmpty(operationBean.bgmUrl)) {
            count ++;
        }

        if(operationBean.mediaComponentList == null || operationBean.mediaComponentList.size() == 0) {
            return count;
        }
        count += operationBean.mediaComponentList.size();
        return count;
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // The fragment gets the bean whose URLs now hold the values returned by the downloads.
        bundle.putSerializable("data", operationBean);
        simulateFragment = SimulateFragment.newInstance(bundle);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if the
        // last download finishes after the activity's state was saved.
        fragmentManager.beginTransaction().add(R.id.layout_content, simulateFragment, "simulateFragment").commitAllowingStateLoss();
    }

    private void hideLoadingView() {
        loadingContent.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager exists only once initView has run, hence the null check.
        if(downLoadManager != null) {
            downLoadManager.shutdown();
        }
    }
}
