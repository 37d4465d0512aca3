/*
 * Screen with a start button and a user token field; button taps go through onClick to
 * startDetection, and String results posted to the handler as MSG_FACE_RESULT messages are shown
 * as long toasts.
 */
package com.weldaro.rider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldaro.rider.R;

public class CNFaceDetectionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int MSG_FACE_RESULT = 1;
    private EditText tokenInput;
    /**
     * Built while the activity is constructed on the main thread, so it handles messages on the
     * main looper; messages with any other what code are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FACE_RESULT) {
                // msg.obj must be a String, or this cast fails.
                showToast((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cn_face_detection);
        Button startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        tokenInput = (EditText) findViewById(R.id.edit_user_token);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            startDetection();
        }
    }

    private void startDetection() {
    }

    private void showToast(String message) {
        Toast.makeText(CNFaceDetectionActivity.this, message, Toast.LENGTH_LONG).show();
    }
}
