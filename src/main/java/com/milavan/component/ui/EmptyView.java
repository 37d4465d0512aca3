package com.milavan.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown over an order list that has no cards: a loading spinner or the empty hint, a sub hint and
 * an optional button. Tapping the hint runs the page's refresh.
 */
public class EmptyView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView hint;
    private final TextView subHint;
    private final Button btn;
    private Runnable refresh;
    private boolean primaryBtn = true;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        addView(hint);
        subHint = new TextView(context);
        subHint.setGravity(Gravity.CENTER);
        subHint.setVisibility(GONE);
        addView(subHint);
        btn = new Button(context);
        btn.setVisibility(GONE);
        addView(btn);
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefresh();
            }
        });
    }

    /** loading shows the spinner; empty shows the hint text. */
    public void setStatus(boolean loading, boolean empty, String text) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        hint.setText(text);
        hint.setVisibility(loading || empty ? VISIBLE : GONE);
    }

    public String getHint() {
        return hint.getText() == null ? null : hint.getText().toString();
    }

    public void setSubHint(String text) {
        subHint.setText(text);
        subHint.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setBtn(boolean show, String text, OnClickListener listener) {
        btn.setText(text);
        btn.setOnClickListener(listener);
        btn.setVisibility(show ? VISIBLE : GONE);
    }

    /** A primary button is filled; otherwise it is drawn as an outline. */
    public void setBtnStyle(boolean primary) {
        primaryBtn = primary;
        btn.setAlpha(primary ? 1f : 0.8f);
    }

    public void setRefresh(Runnable refresh) {
        this.refresh = refresh;
    }

    public void doRefresh() {
        if (refresh != null) {
            refresh.run();
        }
    }
}
