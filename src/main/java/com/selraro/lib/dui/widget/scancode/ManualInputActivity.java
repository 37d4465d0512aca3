/*
 * Entry screen where a barcode number is typed and returned to the caller under
 * "extra_code_number" with RESULT_OK. initView wires the field so the confirm button is enabled
 * and the clear icon shown only while there is text. The confirm button and the keyboard's done
 * action both go to submit, which rejects empty input and otherwise sets the result and closes.
 * The back view closes with RESULT_CANCELED.
 */
package com.selraro.lib.dui.widget.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selraro.lib.dui.R;

/**
 * @Description: 手动输入条形码号码
 */
public class ManualInputActivity extends AppCompatActivity {
    /**
     * Time in ms of the last accepted editor action, used to reject repeats within 400 ms.
     */
    private long clickTm;

    private EditText etCodeNumber;
    private TextView tvConfirm;
    private ImageView ivDelete;

    /**
     * CodeScannerActivity starts this for a result under its REQ_MANUAL_INPUT request code.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, ManualInputActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);
        initView();
    }

    private void initView() {
        etCodeNumber = (EditText) findViewById(R.id.et_code_number);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
            }
        });

        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which disables confirm and hides this
                // icon again.
                etCodeNumber.setText("");
            }
        });
        // Setting only the raw input type brings up a numeric keyboard without adding a
        // digits-only filter on the text.
        etCodeNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etCodeNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; for example, typing "1" enables confirm and shows the
                // clear icon, and deleting it back to empty undoes both.
                boolean isNotEmpty = !TextUtils.isEmpty(s.toString());
                tvConfirm.setEnabled(isNotEmpty);
                ivDelete.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
            }
        });
        etCodeNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 0 is IME_NULL, the value sent for an Enter key, so Enter is handled like the
                // done button.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 0) {
                    // 400ms 内重复触发时提示并清空输入
                    if (System.currentTimeMillis() - clickTm < 400) {
                        // For example, a second action 250 ms after the first is refused and the
                        // field is cleared; clickTm is not updated, so the window still counts
                        // from the first action.
                        Toast.makeText(ManualInputActivity.this, "你操作太快了~", Toast.LENGTH_LONG).show();
                        etCodeNumber.getText().clear();
                        return false;
                    }
                    clickTm = System.currentTimeMillis();
                    submit();
                }
                // Returning false leaves the action to the default editor handling as well.
                return false;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm taps skip the 400 ms check, which applies only to editor actions.
                submit();
            }
        });
    }

    private void submit() {
        // Needed for the editor path, since done can fire on an empty field while confirm is
        // disabled.
        if (TextUtils.isEmpty(etCodeNumber.getText().toString())) {
            Toast.makeText(this, "条形码号不能为空", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_code_number", etCodeNumber.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            // RESULT_OK is set first so the finish done by onBackPressed delivers it.
            onBackPressed();
        }
    }

}
