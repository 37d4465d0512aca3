/*
 * Extends the Weex Textarea into a multi-line input that colors regex matches and dims a protected
 * leading prefix. The highlight, highlightColor and frozen page properties update shared fields,
 * then refresh() reruns the text watcher on the current text. The watcher rebuilds the text as a
 * SpannableString with a dimmed prefix and colored matches. The key listener stops backspace
 * inside the frozen prefix and deletes a whole match at once when the caret sits at its end.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Textarea;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CNCInput extends Textarea {
    public static final String TAG = CNCInput.class.getSimpleName();
    /**
     * Regex source from the highlight property; the watcher returns without styling while this is
     * null or empty.
     */
    private String highlight = null;
    private int highlightColor = 0;
    /**
     * Count of leading characters that backspace cannot delete and that are drawn dimmed; zero or
     * below turns off the dimming.
     */
    private int frozenNum = 0;
    private Pattern pattern = null;

    private View.OnKeyListener listener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                Editable editable = editText.getEditableText();
                int selectionPos = editText.getSelectionStart();
                // Consumes the key when the caret is inside or at the end of the frozen prefix:
                // with frozenNum 3, a caret at 3 swallows backspace, while a caret at 4 deletes
                // normally.
                if (selectionPos <= CNCInput.this.frozenNum) {
                    return true;
                }
                if (!TextUtils.isEmpty(CNCInput.this.highlight)) {
                    if (CNCInput.this.pattern != null) {
                        Matcher matcher = CNCInput.this.pattern.matcher(editable.toString());
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // Only a match ending exactly at the caret is removed whole: with
                            // pattern \d{3}, text ab123 and caret 5, the match 2..5 is deleted,
                            // leaving ab; otherwise the key falls through to the normal
                            // one-character delete.
                            if (end == selectionPos) {
                                editText.getText().delete(start, end);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(final Editable editable) {
            String inputText = editable.toString();
            if (getHostView() == null) {
                return;
            }

            if (TextUtils.isEmpty(highlight)) {
                return;
            }

            if (TextUtils.isEmpty(inputText)) {
                return;
            }
            EditText editText = getHostView();
            // Built from the plain string, so spans from the previous pass are dropped and only
            // the spans added below remain.
            SpannableString spannableString = new SpannableString(inputText);
            if (frozenNum > 0) {
                // Clamped to the text length so setSpan never gets an end past the text, e.g.
                // frozen 5 with text abc dims 0..3.
                setFrozenColor(spannableString, editText.getCurrentTextColor(), Math.min(frozenNum, inputText.length()));
            }

            boolean isHit = false;
            if (pattern != null) {
                isHit = setHighlightColor(spannableString, pattern.matcher(inputText), highlightColor);
            }
            // The existing-span check also rewrites the text when nothing matches any more, which
            // clears stale highlight spans.
            if (isHit || frozenNum > 0
                    || editable.getSpans(0, editable.length(), ForegroundColorSpan.class).length > 0) {
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // Detached around setText so the watcher is not re-entered by its own update; the
                // saved selection is restored afterwards, and those indices stay valid because the
                // text content is unchanged.
                editText.removeTextChangedListener(this);
                editText.setText(spannableString);
                editText.setSelection(start, end);
                // 恢复监听器
                editText.addTextChangedListener(this);
            }
        }
    };

    public CNCInput(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected void onHostViewInitialized(final WXEditText host) {
        super.onHostViewInitialized(host);
        host.setOnKeyListener(listener);
        host.addTextChangedListener(watcher);
        // setSingleLine(false) runs 200 ms later on the host's queue, so it overrides any
        // single-line setting applied before then.
        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.setSingleLine(false);
            }
        }, 200);
    }

    @Override
    public void appleStyleAfterCreated(WXEditText editText) {
        super.appleStyleAfterCreated(editText);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Returning true marks the three custom keys as handled, and each refresh restyles the
        // current text at once; any other key goes to Textarea.
        switch (key) {
            case "highlight":
                setHighlight(param);
                refresh();
                return true;
            case "highlightColor":
                setHighlightColor(param);
                refresh();
                return true;
            case "frozen":
                setFrozen(param);
                refresh();
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    private void refresh() {
        if (getHostView() != null) {
            watcher.afterTextChanged(getHostView().getText());
        }
    }

    private void setFrozen(Object param) {
        try {
            // A non-String value throws ClassCastException and a non-numeric one
            // NumberFormatException; both are logged and frozenNum keeps its previous value.
            String str = (String) param;
            frozenNum = Integer.parseInt(str);
        } catch (Exception exception) {
            Log.e(TAG, "setFrozen: ", exception);
        }
    }

    private void setHighlightColor(Object param) {
        try {
            String color = (String) param;
            // Accepts forms such as #RRGGBB or #AARRGGBB; on failure the previous color stays, and
            // the initial 0 is fully transparent.
            highlightColor = Color.parseColor(color);
        } catch (Exception exception) {
            Log.e(TAG, "parseColor: ", exception);
        }
    }

    private void setHighlight(Object param) {
        String highlight = (String) param;
        try {
            // An invalid regex throws PatternSyntaxException, which clears both fields in the
            // catch. An empty or null value nulls only pattern, and only when it differs from the
            // stored string; highlight keeps its last value, so the watcher still runs and dims
            // the frozen prefix without coloring matches.
            if (!TextUtils.isEmpty(highlight)) {
                this.highlight = highlight;
                pattern = Pattern.compile(highlight);
            } else if (!TextUtils.equals(highlight, this.highlight)) {
                pattern = null;
            }
        } catch (Exception exception) {
            Log.e(TAG, "setHighlight: ", exception);
            this.highlight = null;
            pattern = null;
        }
    }

    private void setFrozenColor(SpannableString spannableString, int color, int frozenNum) {
        // Alpha 0x72 (114 of 255, about 45%) is combined with the text color's RGB, e.g.
        // 0xFF333333 becomes 0x72333333.
        int mask = 0x72000000;
        mask |= (0xFFFFFF & color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mask);
        spannableString.setSpan(colorSpan, 0, frozenNum, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colors every match with the highlightColor field and returns true when at least one was
     * found; for pattern ab and text xabyab it spans 1..3 and 4..6.
     */
    private boolean setHighlightColor(SpannableString spannableString, Matcher matcher, int color) {
        int start = -1;
        int end = -1;
        if (pattern != null || highlightColor != 0) {
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return start != -1 && end != -1;
    }
}
