package com.milavan.wireless.im.ui.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

/**
 * The "n unread" hint of a chat: shown when the conversation had unread messages on opening; a tap
 * scrolls back to the first of them.
 */
public class Emission {

    private final RecyclerView list;
    private final View hint;
    private final TextView countText;
    private final ProgressBar progressBar;
    private int unread;

    public Emission(RecyclerView list, View hint, TextView countText, ProgressBar progressBar) {
        this.list = list;
        this.hint = hint;
        this.countText = countText;
        this.progressBar = progressBar;
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Emission.this.list != null && Emission.this.list.getAdapter() != null) {
                    int first = Emission.this.list.getAdapter().getItemCount() - unread;
                    Emission.this.list.scrollToPosition(Math.max(0, first));
                }
                dismiss();
            }
        });
    }

    public void handleUnreadCount(String conversationId, int count) {
        unread = count;
        if (count > 0) {
            countText.setText(countText.getContext().getString(R.string.im_unread_count, count));
            hint.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        hint.setVisibility(View.GONE);
    }
}
