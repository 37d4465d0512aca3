/*
 * Collects a handwritten signature and passes the path of a saved JPEG to a CallBack registered in
 * ToolService.signatureCallBacks under the intent's id. A touch listener hides the tip and records
 * whether any move happened. Reset clears both the drawing and that record, and ok refuses to save
 * until a move has been seen. The registration is removed after ok, and again in onDestroy for
 * closing without a result.
 */
package com.milavan.wireless.toolservice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.weldaro.rider.widget.SignatureView;

import java.io.IOException;
import java.util.Date;

public class SignatureActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String PARAM_LISTENER_ID = "id";
    public static final String PARAM_TIP = "tips";
    private String listenerId;
    private SignatureView signatureView;
    private String tipStr;
    private TextView tip;
    /**
     * Becomes true once an ACTION_MOVE reaches the signature view since creation or the last
     * reset; a tap alone leaves it false.
     */
    private boolean hasMove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
        tipStr = getIntent().getStringExtra(PARAM_TIP);
        if (TextUtils.isEmpty(tipStr)) tipStr = "在此区域签字";
        setContentView(R.layout.activity_signature);
        signatureView = findViewById(R.id.signature_view);
        tip = findViewById(R.id.tip);
        tip.setText(tipStr);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        signatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tip.getVisibility() != View.GONE) tip.setVisibility(View.GONE);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hasMove = true;
                }
                // Returning false lets the view still receive the event through its own handling,
                // so the listener only observes.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signatureView != null) signatureView.release();
        if (listenerId != null) ToolService.signatureCallBacks.remove(listenerId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.reset) {
            if (signatureView != null) signatureView.clear();
            hasMove = false;
            tip.setVisibility(View.VISIBLE);
        } else if (id == R.id.ok) {
            if (!hasMove) {
                Toast.makeText(this, "未获取到签名", Toast.LENGTH_SHORT).show();
                return;
            }
            CallBack callBack = ToolService.signatureCallBacks.get(listenerId);
            if (signatureView != null && callBack != null) {
                // Each file is named after the current time in milliseconds under the cache
                // directory's signature folder.
                String signatureUrl = getCacheDir() + "/signature/" + String.valueOf(new Date().getTime()) + ".jpg";
                try {
                    signatureView.save(signatureUrl, false, 0);
                    callBack.onSuccess(signatureUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed save reports code -101 instead of a path.
                    callBack.onError(-101, "签名获取失败");
                }
            }
            // Runs even when there was no view or no callback, so once a move has been seen, ok
            // always closes the screen.
            ToolService.signatureCallBacks.remove(listenerId);
            finish();
        }
    }
}
