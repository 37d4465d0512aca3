package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What DialogActivity shows: title, message, button texts (the default texts when
 * userDefaultButton), the page a positive tap opens (url, with extraData), or for a kick-out the
 * push itself (extraMsg). isDownload marks an app-update dialog.
 */
public class DialogModel implements Parcelable {
    public String title;
    public String msg;
    public String url;
    public Bundle extraData;
    public String extraMsg;
    public String PositiveButtonText;
    public String NegativeButtonText;
    public boolean isBeKicked;
    public boolean userDefaultButton = true;
    public boolean isDownload;
    public int iconRes;

    public DialogModel() {
    }

    public DialogModel(String title, String msg, Bundle extraData, String url) {
        this.title = title;
        this.msg = msg;
        this.extraData = extraData;
        this.url = url;
    }

    protected DialogModel(Parcel in) {
        title = in.readString();
        msg = in.readString();
        url = in.readString();
        extraData = in.readBundle(getClass().getClassLoader());
        extraMsg = in.readString();
        PositiveButtonText = in.readString();
        NegativeButtonText = in.readString();
        isBeKicked = in.readByte() != 0;
        userDefaultButton = in.readByte() != 0;
        isDownload = in.readByte() != 0;
        iconRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(url);
        dest.writeBundle(extraData);
        dest.writeString(extraMsg);
        dest.writeString(PositiveButtonText);
        dest.writeString(NegativeButtonText);
        dest.writeByte((byte) (isBeKicked ? 1 : 0));
        dest.writeByte((byte) (userDefaultButton ? 1 : 0));
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
}
