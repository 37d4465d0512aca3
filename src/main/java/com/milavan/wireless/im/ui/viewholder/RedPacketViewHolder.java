package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.R;

/**
 * A thank-you red packet; a tap goes to the host's listener, and further taps wait until it
 * answers.
 */
public class RedPacketViewHolder extends MessageViewHolder {

    public interface OnRedPacketClickListener {
        void onClick(Message message, Action<Boolean> pickUpCallback);

        void onCancel();
    }

    private OnRedPacketClickListener listener;
    private TextView memo;

    public RedPacketViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void inflateStub() {
        itemView.findViewById(R.id.message_row).setVisibility(View.VISIBLE);
        memo = (TextView) itemView.findViewById(R.id.message_content);
    }

    @Override
    public void bindData(final Message message) {
        RedPacketMessageContent content = message.getMessageContent(RedPacketMessageContent.class);
        memo.setText(content == null || content.getMemo() == null ? itemView.getContext().getString(R.string.im_red_packet) : content.getMemo());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    v.setEnabled(false);
                    listener.onClick(message, new Action<Boolean>() {
                        @Override
                        public void done(Boolean picked) {
                            v.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
}
