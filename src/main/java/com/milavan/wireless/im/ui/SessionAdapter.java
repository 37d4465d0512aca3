/*
 * Feeds a RecyclerView from its own copy of the conversation list. bind replaces that copy and
 * redraws every row, and onBindViewHolder fills the title, summary, time and unread badge from the
 * conversation at the row's position. After this default fill, an optional bind listener may
 * restyle the row. A tap goes to the optional click listener with that row's conversation.
 */
package com.milavan.wireless.im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.conversation.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the conversation list: title, summary, time and unread count. The host may change each
 * bound row and hears taps.
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    public interface OnItemClick {
        void onClick(Conversation conversation);
    }

    /**
     * Called after the default fill, so any changes it makes to the holder take effect over the
     * defaults.
     */
    public interface OnBindConversationViewHolder {
        void onBindViewHolder(SessionViewHolder holder, Conversation conversation);
    }

    /**
     * Declared here but called by SessionFragment after it sorts and before the list is bound.
     */
    public interface OnSortListener {
        void afterSort(List<Conversation> conversations);
    }

    /**
     * Caches the four text views, found once per inflated row. Only the title is exposed to hosts.
     */
    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView summary;
        private final TextView time;
        private final TextView unread;

        public SessionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.session_title);
            summary = (TextView) itemView.findViewById(R.id.session_summary);
            time = (TextView) itemView.findViewById(R.id.session_time);
            unread = (TextView) itemView.findViewById(R.id.session_unread);
        }

        public TextView getTitle() {
            return title;
        }
    }

    /**
     * A private copy, so later changes to the caller's list do not reach the adapter until the
     * next bind.
     */
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private OnItemClick onItemClick;
    private OnBindConversationViewHolder onBindListener;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnBindListener(OnBindConversationViewHolder onBindListener) {
        this.onBindListener = onBindListener;
    }

    /**
     * Replaces the whole content and redraws all rows. A null list throws from addAll.
     */
    public void bind(List<Conversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_session_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        holder.title.setText(conversation.getTitle());
        holder.summary.setText(conversation.getSummary());
        // showTime wins over gmtModified; with neither set, the time is left blank.
        Date time = conversation.getShowTime() != null ? conversation.getShowTime() : conversation.getGmtModified();
        // A new formatter is made on each bind, giving month-day and 24-hour time with no year.
        holder.time.setText(time == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time));
        int unread = conversation.getUnReadCount();
        // The badge is hidden at zero or below. The text is still set every time, so a recycled
        // row never keeps an old number.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(unread));
        // The listener is attached on every bind because rows are recycled. onItemClick is read at
        // tap time, so a setter called later still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(conversation);
                }
            }
        });
        if (onBindListener != null) {
            onBindListener.onBindViewHolder(holder, conversation);
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
