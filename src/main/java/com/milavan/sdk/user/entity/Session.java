/*
 * Holds a session code, refresh token and user id read from JSON under the names in the JSONField
 * annotations, and passes them through a Parcel in that same order. isOK gives true only when c.a
 * returns false for both the session code and the refresh token; cnUserID plays no part in it. Two
 * setters return this for chaining, while setSession returns nothing.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.common.assist.c;

public class Session implements Parcelable {

    @JSONField(name = "session_code")
    private String session;
    @JSONField(name = "refresh_token")
    private String refreshToken;
    @JSONField(name = "cn_user_id")
    private String cnUserID;

    public Session() {
        super();
    }


    public boolean isOK() {
        return !c.a(session) && !c.a(refreshToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads session, refreshToken and cnUserID in the order writeToParcel writes them. Changing
     * either method means changing both.
     */
    private Session(Parcel in) {
        session = in.readString();
        refreshToken = in.readString();
        cnUserID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(session);
        dest.writeString(refreshToken);
        dest.writeString(cnUserID);
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Returns this so calls can be chained, for example new
     * Session().setRefreshToken(r).setCnUserID(id).
     */
    public Session setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public String getCnUserID() {
        return cnUserID;
    }

    public Session setCnUserID(String cnUserID) {
        this.cnUserID = cnUserID;
        return this;
    }


    @Override
    public String toString() {
        // Prints the session and refresh token but leaves out cnUserID.
        return "Session{" +
                "session='" + session + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
