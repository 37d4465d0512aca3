/*
 * Amount-entry field for Weex: an EditText inflated from dwd_weex_num_text and given a 14dp hint,
 * whose watcher reshapes each edit into a short decimal amount and then reports the text to
 * script. A leading "." becomes "0.", and at most one digit is kept after the point. A
 * two-character integer starting with 0 drops the 0, and an integer reaching 8 digits is cut back
 * to 7. After the corrections, every change fires "numberDecimalClickEvent" with the current text.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.weldaro.rider.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class WXNumberDecimal extends WXComponent {

    WXSDKInstance mInstance;
    public WXNumberDecimal(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        this.mInstance = instance;
    }

    @Override
    protected View initComponentHostView(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dwd_weex_num_text, null);
        final EditText text = (EditText) contentView;
        SpannableString ss = new SpannableString(context.getString(R.string.dwd_please_input_amount_charge));
        // The true flag makes 14 mean density-independent pixels, so the hint keeps that size
        // whatever the field's text size is.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);
        ss.setSpan(ass,0,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setHint(ss);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads the live field rather than s. Because setText inside
                // onTextChanged re-enters this watcher, each correction runs the rules again on
                // the corrected text and fires the event again; the recursion stops once no rule
                // matches.
                String beforeText = text.getText().toString();
                int index = text.getSelectionStart();
                if (!TextUtils.isEmpty(beforeText) && beforeText.contains(".")) {
                    int pointIndex = beforeText.indexOf(".");
                    int length = beforeText.length();

                    if (pointIndex == 0) {
                        // Typing "." alone yields "0." with the cursor at 2; a pasted ".5" also
                        // becomes "0.", dropping the 5.
                        text.setText("0.");
                        safeSetSection(text, 2);
                    } else if (pointIndex + 1 < length) {
                        // 小数点后最多保留一位
                        if (beforeText.substring(pointIndex + 1, length).length() > 1) {
                            // For "12.34" the point is at 2, the length is 5 and there are two
                            // fraction digits, so the last character is cut to give "12.3"; the
                            // cursor stays where it was or is clamped to the new end.
                            beforeText = beforeText.substring(0, length - 1);
                            text.setText(beforeText);
                            if (index < length - 1) {
                                safeSetSection(text, index);
                            } else {
                                safeSetSection(text, length - 1);
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(beforeText)) {
                    int length = beforeText.length();
                    if (length == 2) {
                        String firstValue = beforeText.substring(0, 1);
                        String lastValue = beforeText.substring(1, 2);

                        // "05" becomes "5", with the cursor moved to the end.
                        if (TextUtils.equals("0", firstValue) && !TextUtils.equals(".", lastValue)) {
                            text.setText(lastValue);
                            safeSetSection(text, text.getText().toString().length());
                        }

                    } else if (length == 8) {
                        // "12345678" becomes "1234567" with the cursor at the end; the character
                        // dropped is always the eighth, whichever position was typed.
                        String lasted = beforeText.substring(7, 8);
                        beforeText = beforeText.substring(0, 7);
                        text.setText(beforeText);
                        safeSetSection(text, text.getText().toString().length());

                    }
                }

                HashMap<String, Object> param = new HashMap<>();
                param.put("text", "" + text.getText().toString());
                if (mInstance != null) {
                    mInstance.fireEvent(getRef(), "numberDecimalClickEvent", param, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return contentView;
    }

    /**
     * Clamps the requested cursor position to 0..length, because setSelection throws
     * IndexOutOfBoundsException outside that range.
     */
    private void safeSetSection(EditText editText, int index) {
        index = index < 0 ? 0 : index;
        editText.setSelection(index > editText.getText().length() ? editText.getText().length() : index);
    }
}
