/*
 * Carries a dialog's content across an activity start as a Parcelable: writeToParcel and the
 * Parcel constructor move every field in the same fixed order.
 */
package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What DialogActivity shows: title, message, button texts, the page its positive button opens
 * (url, with extraData handed on) and the kick-out / download flags.
 */
public class DialogModel implements Parcelable {
    public String title;
    public String msg;
    public String PositiveButtonText;
    public String NegativeButtonText;
    public String url;
    public Bundle extraData;
    public String extraMsg;
    public int iconRes;
    /**
     * Defaults to true for models built in code; a parcelled model takes whatever value was
     * written.
     */
    public boolean userDefaultButton = true;
    public boolean isBeKicked;
    public boolean isDownload;

    public DialogModel() {
    }

    /**
     * Leaves the button texts, extraMsg and iconRes unset, and the flags at their field defaults.
     */
    public DialogModel(String title, String msg, Bundle extraData, String url) {
        this.title = title;
        this.msg = msg;
        this.extraData = extraData;
        this.url = url;
    }

    protected DialogModel(Parcel in) {
        title = in.readString();
        msg = in.readString();
        PositiveButtonText = in.readString();
        NegativeButtonText = in.readString();
        url = in.readString();
        // Reads the bundle with this class's class loader, so custom Parcelables inside extraData
        // can be rebuilt.
        extraData = in.readBundle(getClass().getClassLoader());
        extraMsg = in.readString();
        iconRes = in.readInt();
        // Booleans travel as one byte each, 1 for true; these three reads must keep the order of
        // the writes, or each flag picks up another's value.
        userDefaultButton = in.readByte() != 0;
        isBeKicked = in.readByte() != 0;
        isDownload = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(PositiveButtonText);
        dest.writeString(NegativeButtonText);
        dest.writeString(url);
        dest.writeBundle(extraData);
        dest.writeString(extraMsg);
        dest.writeInt(iconRes);
        dest.writeByte((byte) (userDefaultButton ? 1 : 0));
        dest.writeByte((byte) (isBeKicked ? 1 : 0));
        dest.writeByte((byte) (isDownload ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no content flags are set.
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
