package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.BrochureMessageContent;
import com.milavan.wireless.im.ui.R;

/**
 * A brochure (a titled link); a tap goes to the host's listener.
 */
public class BrochureViewHolder extends MessageViewHolder {

    public interface BrochureOnClickListener {
        void onClick(Message message);
    }

    private BrochureOnClickListener listener;
    private TextView title;

    public BrochureViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnClickListener(BrochureOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void inflateStub() {
        itemView.findViewById(R.id.message_row).setVisibility(View.VISIBLE);
        title = (TextView) itemView.findViewById(R.id.message_content);
    }

    @Override
    public void bindData(final Message message) {
        BrochureMessageContent content = message.getMessageContent(BrochureMessageContent.class);
        title.setText(content == null ? "" : content.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
    }
}
