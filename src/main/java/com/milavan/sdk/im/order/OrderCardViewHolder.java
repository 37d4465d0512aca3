/*
 * Renders an order card message in the chat list. inflateStub replaces a ViewStub with the order
 * card layout and shows the bubble area and a time label. bindData then fills in the address and
 * mail number from the message's NavMessageContent biz data. bindData reads cardView, which only
 * inflateStub sets, so inflateStub has to run first on each holder.
 */
package com.milavan.sdk.im.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;

import java.util.Date;
import java.util.Map;
import java.util.zip.DataFormatException;

public class OrderCardViewHolder extends MessageViewHolder {

    private View parentView;
    private View cardView;
    private String MSG_TYPE_CARD_FLAG = "order_card";

    public OrderCardViewHolder(View itemView) {
        super(itemView);
        parentView = itemView;
    }

    @Override
    public void inflateStub() {
        //对于复杂消息，可考虑复用viewstub资源
        ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.banner_stub);
        // After inflation the stub leaves the layout, so a later lookup normally finds nothing and
        // cardView keeps its first value.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.im_order_card);
            cardView = viewStub.inflate();
        }

        View bannerMsg = parentView.findViewById(R.id.banner_msg);
        if (bannerMsg != null) {
            // 显示气泡内容区
            bannerMsg.setVisibility(View.VISIBLE);
        }

        final TextView timeText = (TextView) parentView.findViewById(R.id.time_text);
        String time = null;
        try {
            // The label shows the current time at inflation, formatted by DateTimeUtil. A format
            // failure leaves time null, and the label is left unchanged.
            time = DateTimeUtil.formatDateString(new Date());
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(time)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
        }
    }

    @Override
    public void bindData(Message message) {
        NavMessageContent content = message.getMessageContent(NavMessageContent.class);
        if (content != null) {
            content.getNavUrl();
            final String flag = content.getFlag();
            // Only messages whose flag is exactly order_card fill the card; other messages leave
            // it as it is. A missing receiveAddress or mailNo key sets empty text.
            if (!TextUtils.isEmpty(flag) && MSG_TYPE_CARD_FLAG.equals(flag)) {
                final Map<String, String> param = content.getBizData();
                final String address = param.get("receiveAddress");
                final String mailNo = param.get("mailNo");

                TextView orderAddress = (TextView) cardView.findViewById(R.id.order_address);
                TextView orderNO = (TextView) cardView.findViewById(R.id.order_mail_no);
                orderAddress.setText(address);
                orderNO.setText(mailNo);
            }
        }

    }
}
