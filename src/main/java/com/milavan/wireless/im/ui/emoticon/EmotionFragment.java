/*
 * Builds a row of tappable text views in code, one per entry of EMOTICONS, without a layout file.
 * A tap inserts that entry's text into the EditText given by setInputView. Without an input view,
 * taps do nothing; the input can be set or replaced after the board is built, because it is read
 * at tap time.
 */
package com.milavan.wireless.im.ui.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Emoticon board: a tap on an emoticon puts it into the chat input at the cursor.
 */
public class EmotionFragment extends Fragment {

    private static final String[] EMOTICONS = {"\uD83D\uDE0A", "\uD83D\uDE02", "\uD83D\uDC4D", "\uD83D\uDE4F", "\u2764\uFE0F"};

    private EditText input;

    public void setInputView(EditText input) {
        this.input = input;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout board = new LinearLayout(inflater.getContext());
        for (final String emoticon : EMOTICONS) {
            TextView item = new TextView(inflater.getContext());
            item.setText(emoticon);
            // Text size is in scaled sp, while the padding is raw pixels, so the spacing does not
            // scale with screen density.
            item.setTextSize(24);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (input != null) {
                        // getSelectionStart returns -1 when the field has no cursor. Clamping it
                        // to 0 then puts the text at the start.
                        int at = Math.max(0, input.getSelectionStart());
                        input.getText().insert(at, emoticon);
                    }
                }
            });
            board.addView(item);
        }
        return board;
    }
}
