/*
 * Holds one tracking event as an id, a string-to-string parameter map and two upload flags, and
 * moves it across process boundaries as an Android Parcelable. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them: id, map size, key/value pairs, then the two
 * flags as bytes. A null map is written as size 0, so a parcelled copy always comes back with an
 * empty, non-null map. getEventParams and addParams also create the map on first use, while
 * getStringEventParams renders the map as JSON text.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackParams implements Parcelable{

    private String eventId;

    private Map<String,String> eventParams;

    //上报优先级，true优先级high
    private boolean uploadImmediately;

    //是否只允许在wifi环境下上报
    private boolean withWifi = false;

    /**
     * Must stay in step with writeToParcel; reading a field out of order would shift every later
     * value.
     */
    protected TrackParams(Parcel in) {
        eventId = in.readString();
        int size = in.readInt();
        eventParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            eventParams.put(key, value);
        }
        // Each flag travels as one byte, where 1 means true and any non-zero byte reads back as
        // true.
        uploadImmediately = in.readByte() != 0;
        withWifi = in.readByte() != 0;
    }

    /**
     * Framework factory used when a TrackParams is unparcelled; newArray only allocates, every
     * slot starts null.
     */
    public static final Creator<TrackParams> CREATOR = new Creator<TrackParams>() {
        @Override
        public TrackParams createFromParcel(Parcel in) {
            return new TrackParams(in);
        }

        @Override
        public TrackParams[] newArray(int size) {
            return new TrackParams[size];
        }
    };

    public TrackParams() {
    }

    public TrackParams(String eventId, Map<String, String> eventParams){
        this.eventId = eventId;
        this.eventParams = eventParams;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Creates and stores an empty map when none is set, so callers can add entries through the
     * returned reference.
     */
    public Map<String, String> getEventParams() {
        if(eventParams == null)
            eventParams = new HashMap<>();
        return eventParams;
    }

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public void setWithWifi(boolean withWifi) {
        this.withWifi = withWifi;
    }

    public boolean isWithWifi() {
        return withWifi;
    }

    public void addParams(String key, String value){
        if(eventParams == null)
            eventParams = new HashMap<>();
        eventParams.put(key, value);
    }

    /**
     * Returns an empty string, not "{}", when no map was ever set or created; a map holding only
     * key "a" with value "1" yields {"a":"1"}.
     */
    public String getStringEventParams(){
        if(eventParams != null){
            return new JSONObject(eventParams).toString();
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        // A null map is sent as an empty one, so the reader always finds a size before the pairs.
        Map<String, String> params = eventParams != null ? eventParams : new HashMap<String, String>();
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByte((byte) (uploadImmediately ? 1 : 0));
        dest.writeByte((byte) (withWifi ? 1 : 0));
    }
}
