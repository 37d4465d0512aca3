/*
 * Builds four numeric one-character EditText cells in a row and chains them together. A text
 * watcher moves focus to the first empty cell and then checks for completion, and a key listener
 * handles delete. The listener gets the joined digits whenever all the cells hold text. Each focus
 * move is found from the cells' contents, not from which cell raised the event, so filling always
 * continues at the leftmost empty cell.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Segmented code input: one single-digit cell per digit. Typing moves to the next cell, delete on
 * an empty cell goes back, and the listener gets the whole code once every cell is filled.
 */
public class VerificationCodeInput extends LinearLayout {

    public interface Listener {
        void onComplete(String content);
    }

    private static final int BOX_COUNT = 4;

    private final EditText[] boxes = new EditText[BOX_COUNT];
    /**
     * Null until it is set; checkComplete then skips the callback.
     */
    private Listener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter keeps each cell to one character, which lets afterTextChanged move
            // on after a single digit.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a cell also fires this watcher; the length check keeps a deletion
                    // from moving focus forward.
                    if (s.length() > 0) {
                        focusNext();
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        focusPrevious();
                    }
                    // Returning false lets the EditText still handle the delete key itself after
                    // focus has been moved.
                    return false;
                }
            });
            boxes[i] = box;
            // Width 0 with weight 1 splits the row evenly among the four cells.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /** Empties every cell and puts the cursor back in the first one. */
    public void clear() {
        for (EditText box : boxes) {
            box.setText("");
        }
        // Clearing fires each watcher with empty text, which does nothing, so focus has to be set
        // here.
        boxes[0].requestFocus();
    }

    private void focusNext() {
        // Takes the leftmost empty cell, whichever cell was typed in; when every cell is full,
        // focus stays where it is.
        for (EditText box : boxes) {
            if (box.getText().length() == 0) {
                box.requestFocus();
                return;
            }
        }
    }

    private void focusPrevious() {
        // Scans from the right for the last filled cell. Example: cells 1, 2, empty, empty with
        // focus on index 2. Index 1 is filled and the cell after it has focus, so index 1 is
        // emptied and focused.
        for (int i = BOX_COUNT - 1; i >= 0; i--) {
            EditText box = boxes[i];
            if (box.getText().length() > 0) {
                if (box.isFocused() || i == BOX_COUNT - 1 || boxes[i + 1].isFocused()) {
                    box.setText("");
                    box.requestFocus();
                }
                // If the filled cell is not focused, not the last cell and not directly before the
                // focused cell, nothing changes.
                return;
            }
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        // Any empty cell ends the check without a callback. The callback can fire again if a cell
        // is retyped while all four are full.
        for (EditText box : boxes) {
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }
}
