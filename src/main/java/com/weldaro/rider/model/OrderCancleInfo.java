/*
 * Parcelable holder whose writeToParcel flattens its nine fields in declaration order; the Parcel
 * constructor, called by CREATOR, reads them back in that same order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCancleInfo implements Parcelable {
    public boolean isOrderCancelable;
    public int     restSeconds;
    public String  title;
    public String  message;
    public int     isExceedLimit;
    public String  deductedMoney;
    public int     isCountDown;
    public String  idStr;
    //可取消违约金额上限
    public int expendLimit;

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderCancleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isOrderCancelable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.restSeconds);
        dest.writeString(this.title);
        dest.writeString(this.message);
        // isExceedLimit and isCountDown are ints, not booleans, so any int value round-trips
        // unchanged through writeInt and readInt.
        dest.writeInt(this.isExceedLimit);
        dest.writeString(this.deductedMoney);
        dest.writeInt(this.isCountDown);
        dest.writeString(this.idStr);
        // expendLimit is the last entry; a field added later must be written after it here and
        // read after it in the constructor.
        dest.writeInt(this.expendLimit);
    }

    protected OrderCancleInfo(Parcel in) {
        // Any nonzero byte reads as true.
        this.isOrderCancelable = in.readByte() != 0;
        this.restSeconds = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.isExceedLimit = in.readInt();
        this.deductedMoney = in.readString();
        this.isCountDown = in.readInt();
        this.idStr = in.readString();
        this.expendLimit = in.readInt();
    }

    public static final Creator<OrderCancleInfo> CREATOR = new Creator<OrderCancleInfo>() {
        @Override
        public OrderCancleInfo createFromParcel(Parcel source) {return new OrderCancleInfo(source);}

        @Override
        public OrderCancleInfo[] newArray(int size) {return new OrderCancleInfo[size];}
    };
}
