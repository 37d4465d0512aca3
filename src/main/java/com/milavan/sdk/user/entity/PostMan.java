package com.milavan.sdk.user.entity;

/**
 * The courier's service state from the delivery user-info API: status_desc (0 normal, 1 warned,
 * 2 frozen until frezee_date, 3 frozen for good) and the service score.
 */
public class PostMan {

    private int statusDesc;
    private String score;
    private String frezeeDate;

    public int getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(int statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFrezeeDate() {
        return frezeeDate;
    }

    public void setFrezeeDate(String frezeeDate) {
        this.frezeeDate = frezeeDate;
    }
}
