/*
 * Plain holder for one row read from the phone's call log: the number, the call's time, duration
 * and type as stored there, and the order card id that CallRecoder sets after the query.
 */
package com.milavan.call;

/** One call from the phone's call log that belongs to an order card. */
public class CNCallLog {
    private String cardId;
    private String number;
    /**
     * Call time in milliseconds, read from the call log's DATE column.
     */
    private long date;
    private long duration;
    private int type;

    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
