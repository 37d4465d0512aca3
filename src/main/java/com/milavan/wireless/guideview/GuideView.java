package com.milavan.wireless.guideview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-time tip over a screen: showIfNeed shows it the first time a screen (by view id) is
 * opened; a tap hides it for good.
 */
public class GuideView extends TextView {

    private static final String PREFS = "guide_view";

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                prefs().edit().putBoolean(key(), true).apply();
            }
        });
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return "shown_" + (getId() == NO_ID ? "guide" : getResources().getResourceEntryName(getId()));
    }

    public void showIfNeed() {
        setVisibility(prefs().getBoolean(key(), false) ? GONE : VISIBLE);
    }
}
