package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.milavan.wireless.im.message.Message;

/**
 * Row of the chat list. The row view is the common message item; inflateStub fills its parts once,
 * bindData shows one message.
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    /** A holder that offers a context menu for its message. */
    public interface OnCreateContextMenuListener {
        void onCreateContextMenu(ContextMenu menu, View v, Message message);
    }

    /** A holder that acts on the items of its context menu. */
    public interface onContextItemSelectedListener {
        boolean onContextItemSelected(MenuItem item, Message message);
    }

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void inflateStub();

    public abstract void bindData(Message message);
}
