/*
 * Holds one page of loaded messages, an end flag and the index for the next page, and converts the
 * raw MessageDto list into the messaging library's Message type. getMessages builds new Message
 * and Contact objects on every call, so changing a returned message does not alter the DTOs.
 */
package com.milavan.sdk.im.load;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

/**
 * Summary: 菜鸟数据载体，该类型是由于转换成TopDataWrap的泛型而创建。
 * <p/>
 */
public class MsgLoadResponse {
    private boolean end;
    private List<MessageDto> message_list;
    private long next_index;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<MessageDto> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<MessageDto> message_list) {
        this.message_list = message_list;
    }

    public List<Message> getMessages() {
        //业务数据转成IMBC的数据,供外部使用。
        return Queryable.each(message_list, new Func<MessageDto, Message>() {
            @Override
            public Message map(MessageDto messageDto) {
                Message message = new Message();
                message.setGmtCreate(messageDto.gmt_create);
                message.setContent(messageDto.msg_content);
                message.setExtend(messageDto.msg_ext_content);
                message.setMsgId(messageDto.msg_id);
                message.setMsgSender(messageDto.msg_sender);
                // Status and type are rebuilt from their raw int and string forms through the
                // library's construct methods.
                message.setStatus(MessageStatus.construct(messageDto.msg_status));
                message.setMsgType(MessageType.construct(messageDto.msg_type));
                message.setLocalUniqueKey(messageDto.msg_unique_key);
                message.setAuthorUserId(messageDto.sender_id);
                message.setSessionId(messageDto.session_id);
                message.setReceiverUserId(messageDto.user_id);
                message.setSendStrategy(messageDto.send_strategy);
                //组装Author的信息
                Contact contact = new Contact();
                contact.setUserId(messageDto.sender_id);
                contact.setUserNick(messageDto.sender_nick);
                message.setAuthor(contact);
                return message;
            }
        });
    }


    public long getNext_index() {
        return next_index;
    }

    public void setNext_index(long next_index) {
        this.next_index = next_index;
    }
}
