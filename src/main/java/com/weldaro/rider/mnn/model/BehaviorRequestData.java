/*
 * Bundles a business code, a user id and a list of BehaviorItem samples into one request. The
 * request can travel as a Parcel or be flattened by getParamData into a map of string parameters.
 * The parcel form nests the items through BehaviorItem.CREATOR, while the map form turns the whole
 * list into one JSON string.
 */
package com.weldaro.rider.mnn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class BehaviorRequestData implements Parcelable{
    /**
     * Stays 100000 until setBizCode is called, and is carried through parcelling.
     */
    private int bizCode = 100000;
    private long userId;
    private ArrayList<BehaviorItem> identifiedBehaviors;



    public static final Parcelable.Creator<BehaviorRequestData> CREATOR = new Parcelable.Creator<BehaviorRequestData>() {
        @Override
        public BehaviorRequestData createFromParcel(Parcel in) {
            return new BehaviorRequestData(in);
        }

        @Override
        public BehaviorRequestData[] newArray(int size) {
            return new BehaviorRequestData[size];
        }

        ;
    };

    public BehaviorRequestData() {

    }

    /**
     * Field order must mirror writeToParcel; the list is rebuilt item by item with
     * BehaviorItem.CREATOR.
     */
    protected BehaviorRequestData(Parcel in) {
        bizCode = in.readInt();
        userId = in.readLong();
        identifiedBehaviors = in.createTypedArrayList(BehaviorItem.CREATOR);
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(bizCode);
        out.writeLong(userId);
        out.writeTypedList(identifiedBehaviors);
    }

    public int describeContents() {
        return 0;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ArrayList<BehaviorItem> getIdentifiedBehaviors() {
        return identifiedBehaviors;
    }

    public void setIdentifiedBehaviors(ArrayList<BehaviorItem> identifiedBehaviors) {
        this.identifiedBehaviors = identifiedBehaviors;
    }

    /**
     * Every value is a string: the two numbers via String.valueOf, and the list as a single JSON
     * array text built by fastjson from each item's getters.
     */
    public HashMap<String,String> getParamData(){
        HashMap<String,String> data = new HashMap<>();
        data.put("bizCode", String.valueOf(bizCode));
        data.put("userId", String.valueOf(userId));
        data.put("identifiedBehaviors", JSON.toJSONString(identifiedBehaviors));
        return data;
    }


}
