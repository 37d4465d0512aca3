package com.milavan.sdk.user.profile.multitype;

/** The person center's header row: who the courier is and how his service stands. */
public class PersonCenterHeader {
    public String name;
    public String avatarUrl;
    public String starRating;
    public String punishScore;
    public String userStatusDesc;
    public int userStatusCode;
    public Integer servicePoints;
    public String freezeEndDate;

    @Override
    public String toString() {
        return "PersonCenterHeader{name=" + name + ", starRating=" + starRating + ", userStatusCode=" + userStatusCode
                + ", servicePoints=" + servicePoints + ", freezeEndDate=" + freezeEndDate + "}";
    }
}
