package com.milavan.wireless.im.ui.viewholder;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageRevokeProxy;
import com.milavan.wireless.im.ui.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A user's message bubble: the other side's on the left, the user's own on the right with its
 * sending state. A failed message is sent again on a tap; the user's sent messages can be revoked
 * from the context menu.
 */
public class UserViewHolder extends MessageViewHolder
        implements MessageViewHolder.OnCreateContextMenuListener, MessageViewHolder.onContextItemSelectedListener {

    public enum ViewDirection {
        Left, Right
    }

    private static final int MENU_REVOKE = 1;

    private final ViewDirection direction;
    private final MessageReSendProxy reSendProxy;
    private final MessageRevokeProxy revokeProxy;
    protected TextView nickText;
    protected TextView contentText;
    protected TextView statusText;
    protected TextView timeText;

    public UserViewHolder(View itemView, ViewDirection direction, MessageReSendProxy reSendProxy) {
        this(itemView, direction, reSendProxy, null);
    }

    public UserViewHolder(View itemView, ViewDirection direction, MessageReSendProxy reSendProxy, MessageRevokeProxy revokeProxy) {
        super(itemView);
        this.direction = direction;
        this.reSendProxy = reSendProxy;
        this.revokeProxy = revokeProxy;
    }

    @Override
    public void inflateStub() {
        LinearLayout row = (LinearLayout) itemView.findViewById(R.id.message_row);
        row.setVisibility(View.VISIBLE);
        row.setGravity(direction == ViewDirection.Right ? Gravity.END : Gravity.START);
        nickText = (TextView) itemView.findViewById(R.id.message_nick);
        contentText = (TextView) itemView.findViewById(R.id.message_content);
        statusText = (TextView) itemView.findViewById(R.id.message_status);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
    }

    /**
     * The text the bubble shows: the content's text, else the raw content.
     */
    protected CharSequence getContentText(Message message) {
        TextMessageContent content = message.getMessageContent(TextMessageContent.class);
        return content != null && content.getText() != null ? content.getText() : message.getContent();
    }

    @Override
    public void bindData(final Message message) {
        if (message.getGmtCreate() != null) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(message.getGmtCreate()));
        } else {
            timeText.setVisibility(View.GONE);
        }
        nickText.setText(message.getAuthor() == null ? "" : message.getAuthor().getUserNick());
        itemView.setOnClickListener(null);
        if (message.getStatus() == MessageStatus.REVOKED) {
            contentText.setText(R.string.im_message_revoked);
            statusText.setText("");
            return;
        }
        contentText.setText(getContentText(message));
        if (!message.isMsgSender()) {
            statusText.setText("");
        } else if (message.getStatus() == MessageStatus.SENDING) {
            statusText.setText(R.string.im_message_sending);
        } else if (message.getStatus() == MessageStatus.SEND_FAILED) {
            statusText.setText(R.string.im_message_resend);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reSendProxy != null) {
                        reSendProxy.reSend(message);
                    }
                }
            });
        } else if (IMServiceEngine.getInstance().getSwitchModule().isMessageReadShow(true)) {
            statusText.setText(message.getReadCount() > 0 ? R.string.im_message_read : R.string.im_message_unread);
        } else {
            statusText.setText("");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, Message message) {
        if (revokeProxy != null && message.isMsgSender() && message.getStatus() == MessageStatus.SEND_SUCCESS) {
            menu.add(0, MENU_REVOKE, 0, R.string.im_message_revoke);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item, Message message) {
        if (item.getItemId() == MENU_REVOKE && revokeProxy != null && !TextUtils.isEmpty(message.getLocalUniqueKey())) {
            revokeProxy.revoke(message);
            return true;
        }
        return false;
    }
}
