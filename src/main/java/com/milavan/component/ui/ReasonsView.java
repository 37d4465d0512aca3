/*
 * Shows a single-choice list of reasons as radio buttons, optionally preceded by a hint line.
 * setSelections rebuilds the views from the items and keeps one button per item in the same order.
 * getResult reads back which buttons are checked by pairing each button's index with the item at
 * that index. The buttons are not in a RadioGroup; instead each one's listener unchecks all the
 * others.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of reasons to pick one from (e.g. the feedback to an urge), under an optional hint.
 * getResult gives the picked reason.
 */
public class ReasonsView extends LinearLayout {

    public static class Item {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class SelectResult {
        /**
         * Holds at most one item, since the listeners leave only one button checked at a time.
         */
        public List<Item> selected = new ArrayList<>();
    }

    /**
     * Only the radio buttons, not the hint view, so indexes here line up with items.
     */
    private final List<RadioButton> buttons = new ArrayList<>();
    private List<Item> items = new ArrayList<>();

    public ReasonsView(Context context) {
        this(context, null);
    }

    public ReasonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSelections(List<Item> items, String hint) {
        removeAllViews();
        buttons.clear();
        // The list is kept by reference; getResult later reads it by button index.
        this.items = items == null ? new ArrayList<Item>() : items;
        if (!TextUtils.isEmpty(hint)) {
            TextView hintView = new TextView(getContext());
            hintView.setText(hint);
            addView(hintView);
        }
        for (Item item : this.items) {
            final RadioButton button = new RadioButton(getContext());
            button.setText(item.getName());
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    // Unchecking the others calls this listener again with checked false;
                    // returning here stops that from spreading.
                    if (!checked) {
                        return;
                    }
                    for (RadioButton other : buttons) {
                        if (other != view) {
                            other.setChecked(false);
                        }
                    }
                }
            });
            buttons.add(button);
            addView(button);
        }
    }

    /**
     * The picked reason in selected (empty when none is picked).
     */
    public SelectResult getResult() {
        SelectResult result = new SelectResult();
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                // Valid because button i was built from items.get(i).
                result.selected.add(items.get(i));
            }
        }
        return result;
    }
}
