package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of a chat, oldest first. A message is known by its local unique key, or by its id
 * once the back-end numbered it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private final ViewHolderFactory factory;
    private final List<Message> messages = new ArrayList<Message>();
    private final List<OnBindViewHolderListener> bindListeners = new CopyOnWriteArrayList<OnBindViewHolderListener>();
    private final List<OnViewHolderCreateListener> createListeners = new CopyOnWriteArrayList<OnViewHolderCreateListener>();

    public MessageAdapter(ViewHolderFactory factory) {
        this.factory = factory;
    }

    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        bindListeners.add(listener);
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener listener) {
        bindListeners.remove(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        createListeners.add(listener);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        createListeners.remove(listener);
    }

    /** The message at the position, or null outside the list. */
    public Message getMessage(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    private int indexOf(Message message) {
        for (int i = 0; i < messages.size(); i++) {
            Message shown = messages.get(i);
            if (TextUtils.equals(shown.getLocalUniqueKey(), message.getLocalUniqueKey())
                    || (message.getMsgId() > 0 && shown.getMsgId() == message.getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    /** Shows these messages in place of the list. */
    public void bindMessage(List<Message> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds the messages not shown yet: newer ones (pushed) at the end, older ones (an earlier
     * page) at the top.
     */
    public void addReceiverNewMessages(List<Message> list) {
        int shown = messages.size();
        List<Message> older = new ArrayList<Message>();
        for (Message message : list) {
            if (indexOf(message) >= 0) {
                continue;
            }
            Message first = getMessage(0);
            if (first != null && first.getGmtCreate() != null && message.getGmtCreate() != null
                    && message.getGmtCreate().before(first.getGmtCreate())) {
                older.add(message);
            } else {
                messages.add(message);
            }
        }
        int newer = messages.size() - shown;
        messages.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
        notifyItemRangeInserted(older.size() + shown, newer);
    }

    public void addMessage(Message message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void updateMessage(Message message) {
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    public void markMsgStatus(String uuid, Long sessionId, int status) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (TextUtils.equals(uuid, message.getLocalUniqueKey()) && (sessionId == null || sessionId == message.getSessionId())) {
                message.setStatus(MessageStatus.construct(status));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Takes the state (status, read count, content) of the shown copies from these messages;
     * true when any was shown.
     */
    public boolean markMsgStatus(List<Message> list) {
        boolean changed = false;
        for (Message message : list) {
            int index = indexOf(message);
            if (index >= 0) {
                messages.set(index, message);
                notifyItemChanged(index);
                changed = true;
            }
        }
        return changed;
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return factory.getViewType(messages.get(position));
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = factory.create(parent, viewType);
        holder.itemView.setLongClickable(true);
        for (OnViewHolderCreateListener listener : createListeners) {
            listener.onCreate(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        for (OnBindViewHolderListener listener : bindListeners) {
            message = listener.beforeBind(message);
        }
        holder.bindData(message);
        for (OnBindViewHolderListener listener : bindListeners) {
            listener.afterBind(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
