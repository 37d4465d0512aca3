/*
 * Chat message model that is shown as a card in the same list as orders. It stores the message
 * content, its direction, its content layout type and two flags that decide whether the feedback
 * vote row is shown. The card methods it must implement return fixed neutral values (empty
 * location, zero times and counts, null ids), so anything that sorts or counts cards gets nothing
 * useful from a chat item. View type 6 sends it to the chat view holder.
 */
package com.milavan.component.itemview.data;

import com.milavan.component.bean.ChatContent;
import com.milavan.component.constants.ChatAttribute;
import com.milavan.foundation.base.ICard;

public class AIChat implements ICard {
  private ChatContent content;
  private int msgType;
  private int contentType;
  private boolean isWaiting;
  private boolean closeVote;

  public AIChat() {

  }

  /**
   * Content type is always set to text-with-image here; call setContentType afterwards to use
   * another layout.
   */
  public AIChat(ChatContent content, int msgType) {
    this.content = content;
    this.msgType = msgType;
    contentType = ChatAttribute.CONTENT_TEXT_IMG;
  }

  public AIChat(String text, int msgType) {
    this.content = new ChatContent(text);
    this.msgType = msgType;
    contentType = ChatAttribute.CONTENT_TEXT_IMG;
  }

  /**
   * The card methods from here on are fixed stubs: a chat message has no place, time or group.
   */
  @Override public void prepare() {

  }

  @Override public double[] getLocation() {
    return new double[0];
  }

  @Override public double distance() {
    return 0;
  }

  @Override public void setDistance(double distance) {

  }

  @Override public long getTimeEnd() {
    return 0;
  }

  @Override public int getCount() {
    return 0;
  }

  @Override public long graspTime() {
    return 0;
  }

  @Override public long doneTime() {
    return 0;
  }

  @Override public String groupId() {
    return null;
  }

  @Override public String groupName() {
    return null;
  }

  @Override public int getDataType() {
    return 0;
  }

  @Override public int getViewType() {
    return 6;
  }

  @Override public String getId() {
    return null;
  }

  public ChatContent getContent() {
    return content;
  }

  public void setContent(ChatContent content) {
    this.content = content;
  }

  /**
   * Returns an empty string rather than null when no content is set, so text views can use it
   * directly.
   */
  public String getContentText() {
    return content != null ? content.getAnswerText() : "";
  }

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public int getContentType() {
    return contentType;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public void setWaiting(boolean waiting) {
    isWaiting = waiting;
  }

  public boolean isWaiting() {
    return isWaiting;
  }

  /**
   * The vote row is shown only after the answer has arrived (not waiting) and while voting has not
   * been closed.
   */
  public boolean isShowVote(){
    return !closeVote && !isWaiting;
  }

  public void setCloseVote(boolean closeVote) {
    this.closeVote = closeVote;
  }


}
