/*
 * Serializable value object for one conversation-list entry; ConversationService stores it by id
 * and edits it in place.
 */
package com.milavan.wireless.im.conversation;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the conversation list, as the channel delivers it.
 */
public class Conversation implements Serializable {
    /**
     * Key in ConversationService's map: a received entry with the same id replaces the stored one,
     * and deletes match on it alone.
     */
    private String conversationId;
    private String conversationType;
    private String title;
    private String summary;
    private String link;
    private String sessionIcon;
    /**
     * Dates are held as given, with no copy on get or set, so a change to a returned Date changes
     * the entry.
     */
    private Date gmtCreate;
    private Date gmtModified;
    private Date showTime;
    /**
     * Set to 0 by ConversationService.Reader when the conversation is read. The change is made on
     * the stored object, which every loader list shares.
     */
    private int unReadCount;
    /**
     * Setters for these two flags are setIsTop and setIsMute; getters are isTop and isMute.
     */
    private boolean isTop;
    private boolean isMute;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSessionIcon() {
        return sessionIcon;
    }

    public void setSessionIcon(String sessionIcon) {
        this.sessionIcon = sessionIcon;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Date getShowTime() {
        return showTime;
    }

    public void setShowTime(Date showTime) {
        this.showTime = showTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }
}
