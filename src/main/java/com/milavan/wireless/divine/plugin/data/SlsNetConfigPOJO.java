/*
 * Parcelable holder for three lists of API names that configure network reporting: a filter list
 * of calls not to report, a list whose requests and responses are kept, and a list whose
 * parameters are not recorded. writeToParcel, readFromParcel and the Parcel constructor all use
 * the same fixed order: filter, report, ignore. Changing that order in one place without the
 * others would put values into the wrong lists.
 */
package com.milavan.wireless.divine.plugin.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SlsNetConfigPOJO implements Parcelable {

    /**
     * 网络黑名单，过滤请求，不做上报
     */
    private List<String> filterApiList;

    public List<String> getFilterApiList() {
        return filterApiList;
    }

    public void setFilterApiList(List<String> filterApiList) {
        this.filterApiList = filterApiList;
    }

    /**
     * 参数返回白名单，在白名单内的请求保留参数
     */
    private List<String> reportRequestAndResponseApiList;

    public List<String> getReportRequestAndResponseApiList() {
        return reportRequestAndResponseApiList;
    }

    public void setReportRequestAndResponseApiList(List<String> requestAndResponseApiList) {
        this.reportRequestAndResponseApiList = requestAndResponseApiList;
    }

    /**
     * 请求参数黑名单，在这个名单里面的不做参数记录
     */
    private List<String> ignoreRequestAndResponseApiList;

    public List<String> getIgnoreRequestAndResponseApiList() {
        return ignoreRequestAndResponseApiList;
    }

    public void setIgnoreRequestAndResponseApiList(List<String> ignoreRequestAndResponseApiList) {
        this.ignoreRequestAndResponseApiList = ignoreRequestAndResponseApiList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match both read paths; writeStringList also records a null list, which
        // createStringArrayList then gives back as null.
        dest.writeStringList(this.filterApiList);
        dest.writeStringList(this.reportRequestAndResponseApiList);
        dest.writeStringList(this.ignoreRequestAndResponseApiList);
    }

    /**
     * Replaces all three lists of an existing object from the parcel, in the same order as the
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.filterApiList = source.createStringArrayList();
        this.reportRequestAndResponseApiList = source.createStringArrayList();
        this.ignoreRequestAndResponseApiList = source.createStringArrayList();
    }

    public SlsNetConfigPOJO() {
    }

    protected SlsNetConfigPOJO(Parcel in) {
        this.filterApiList = in.createStringArrayList();
        this.reportRequestAndResponseApiList = in.createStringArrayList();
        this.ignoreRequestAndResponseApiList = in.createStringArrayList();
    }

    /**
     * Android uses this creator to rebuild single objects and arrays of this type from a parcel.
     */
    public static final Parcelable.Creator<SlsNetConfigPOJO> CREATOR = new Parcelable.Creator<SlsNetConfigPOJO>() {
        @Override
        public SlsNetConfigPOJO createFromParcel(Parcel source) {
            return new SlsNetConfigPOJO(source);
        }

        @Override
        public SlsNetConfigPOJO[] newArray(int size) {
            return new SlsNetConfigPOJO[size];
        }
    };
}
