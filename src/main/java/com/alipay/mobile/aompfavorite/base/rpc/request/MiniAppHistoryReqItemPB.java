/*
 * A Wire protobuf message describing one item with nine optional fields, tags 1 to 9 in order:
 * action and appId strings, an int64 timestamp, an int32 type, four more strings (name, desc,
 * icon, schema) and a nested MapStringString extInfo. Values arrive by direct field access, by the
 * copy constructor, or through fillTagValue keyed by tag number. equals checks all nine fields,
 * and hashCode folds all nine into a cached value. Nothing requires any field to be set, so
 * readers must handle null for each one.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.alipay.mobile.aompfavorite.base.rpc.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniAppHistoryReqItemPB extends Message {

    public static final int TAG_ACTION = 1;
    public static final int TAG_APPID = 2;
    public static final int TAG_DESC = 6;
    public static final int TAG_EXTINFO = 9;
    public static final int TAG_ICON = 7;
    public static final int TAG_NAME = 5;
    public static final int TAG_SCHEMA = 8;
    public static final int TAG_TIMESTAMP = 3;
    public static final int TAG_TYPE = 4;
    /**
     * These constants name the defaults for absent fields, but no constructor assigns them, so
     * every field starts null. No default is declared for extInfo.
     */
    public static final String DEFAULT_ACTION = "";
    public static final String DEFAULT_APPID = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_SCHEMA = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String action;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer type;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String desc;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String icon;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String schema;
    @ProtoField(tag = 9)
    public MapStringString extInfo;

    public MiniAppHistoryReqItemPB() {

    }

    public MiniAppHistoryReqItemPB(MiniAppHistoryReqItemPB builder) {
        super((Message) builder);
        if (builder != null) {
            // Every field is copied by plain assignment, so extInfo is shared with the builder
            // rather than duplicated.
            this.action = builder.action;
            this.appId = builder.appId;
            this.timestamp = builder.timestamp;
            this.type = builder.type;
            this.name = builder.name;
            this.desc = builder.desc;
            this.icon = builder.icon;
            this.schema = builder.schema;
            this.extInfo = builder.extInfo;
        }
    }

    public MiniAppHistoryReqItemPB fillTagValue(int i, Object obj) {
        // The case numbers match the TAG_ constants above. An obj of the wrong type for its tag
        // throws ClassCastException, and unlisted tags fall through with no change.
        switch (i) {
            case 1:
                this.action = (String) obj;
                break;
            case 2:
                this.appId = (String) obj;
                break;
            case 3:
                this.timestamp = (Long) obj;
                break;
            case 4:
                this.type = (Integer) obj;
                break;
            case 5:
                this.name = (String) obj;
                break;
            case 6:
                this.desc = (String) obj;
                break;
            case 7:
                this.icon = (String) obj;
                break;
            case 8:
                this.schema = (String) obj;
                break;
            case 9:
                this.extInfo = (MapStringString) obj;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppHistoryReqItemPB)) {
            return false;
        }
        MiniAppHistoryReqItemPB miniAppHistoryReqItemPB = (MiniAppHistoryReqItemPB) obj;
        // Fields are compared in tag order with short-circuit evaluation, so the first mismatch
        // ends the check. Two items with every field null are equal.
        return equals(this.action, miniAppHistoryReqItemPB.action) && equals(this.appId, miniAppHistoryReqItemPB.appId) && equals(this.timestamp, miniAppHistoryReqItemPB.timestamp) && equals(this.type, miniAppHistoryReqItemPB.type) && equals(this.name, miniAppHistoryReqItemPB.name) && equals(this.desc, miniAppHistoryReqItemPB.desc) && equals(this.icon, miniAppHistoryReqItemPB.icon) && equals(this.schema, miniAppHistoryReqItemPB.schema) && equals(this.extInfo, miniAppHistoryReqItemPB.extInfo);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The running hash starts from action. Here i is still 0, since the early return was not
        // taken, so a null appId adds 0 without reassigning i.
        int i2 = (this.action != null ? this.action.hashCode() : 0) * 37;
        if (this.appId != null) {
            i = this.appId.hashCode();
        }
        i += i2;
        // Each later field multiplies the running total by 37 before adding its own hash. The code
        // alternates between i and i2 only to hold that total, and int overflow wraps silently.
        i2 = (i * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        i = (i2 * 37) + (this.type != null ? this.type.hashCode() : 0);
        i2 = (i * 37) + (this.name != null ? this.name.hashCode() : 0);
        i = (i2 * 37) + (this.desc != null ? this.desc.hashCode() : 0);
        i2 = (i * 37) + (this.icon != null ? this.icon.hashCode() : 0);
        i = (i2 * 37) + (this.schema != null ? this.schema.hashCode() : 0);
        // extInfo is added without a further × 37. Example: type 1 with every other field null
        // runs 1 → 37 → 1369 → 50653 → 1874161, and a null extInfo adds 0, giving 1874161.
        i2 = i + (this.extInfo != null ? this.extInfo.hashCode() : 0);
        this.hashCode = i2;
        return i2;
    }
}
