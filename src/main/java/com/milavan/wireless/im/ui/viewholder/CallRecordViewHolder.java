package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.TextMessageContent;
import com.milavan.wireless.im.ui.R;

/**
 * A call record; its call-back link goes to the host's recall listener.
 */
public class CallRecordViewHolder extends MessageViewHolder {

    private TextView record;
    private TextView recall;

    public CallRecordViewHolder(View itemView) {
        super(itemView);
    }

    public void setRecallListener(View.OnClickListener listener) {
        recall.setOnClickListener(listener);
    }

    @Override
    public void inflateStub() {
        itemView.findViewById(R.id.message_row).setVisibility(View.VISIBLE);
        record = (TextView) itemView.findViewById(R.id.message_content);
        recall = (TextView) itemView.findViewById(R.id.message_status);
        recall.setText(R.string.im_call_back);
    }

    @Override
    public void bindData(Message message) {
        TextMessageContent content = message.getMessageContent(TextMessageContent.class);
        record.setText(content == null ? "" : content.getText());
    }
}
