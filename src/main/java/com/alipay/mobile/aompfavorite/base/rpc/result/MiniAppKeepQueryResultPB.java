/*
 * Carries the reply of a keep query as a Wire protobuf message. It has the same success,
 * resultCode, resultMsg and code fields as MiniAppInfoBatchQueryResultPB, plus a repeated list of
 * MiniAppKeepInfoPB under tag 4 and a hasKeep flag under tag 5. Fields are filled one tag at a
 * time through fillTagValue or copied by the copy constructor. equals and hashCode cover all six
 * fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: MiniAppKeepQueryResultPB
 */
public final class MiniAppKeepQueryResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final Integer DEFAULT_CODE = 0;
    /**
     * These defaults are not applied to the fields in this class, which start out null.
     */
    public static final List<MiniAppKeepInfoPB> DEFAULT_KEEPMINIAPPINFORESULTLIST = Collections.emptyList();
    public static final Boolean DEFAULT_HASKEEP = false;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    /**
     * code uses tag 100, out of sequence with tags 1 to 5, and the same value appears in its
     * ProtoField annotation.
     */
    public static final int TAG_CODE = 100;
    public static final int TAG_KEEPMINIAPPINFORESULTLIST = 4;
    public static final int TAG_HASKEEP = 5;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 100, type = Message.Datatype.INT32)
    public Integer code;
    /**
     * Repeated field of kept mini apps. It stays null until set.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<MiniAppKeepInfoPB> keepMiniAppInfoResultList;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean hasKeep;

    /**
     * super(pb) runs before the null check, as Java requires. A null pb then leaves every field
     * null. Only the list passes through the inherited copyOf helper.
     */
    public MiniAppKeepQueryResultPB(MiniAppKeepQueryResultPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        success = pb.success;
        resultCode = pb.resultCode;
        resultMsg = pb.resultMsg;
        code = pb.code;
        keepMiniAppInfoResultList = copyOf(pb.keepMiniAppInfoResultList);
        hasKeep = pb.hasKeep;
    }

    public MiniAppKeepQueryResultPB() {
    }

    /**
     * Routes value to the field with the matching tag and returns this for chaining. The default
     * branch leaves the object unchanged for unknown tags.
     */
    public MiniAppKeepQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_RESULTMSG:
                resultMsg = (String) value;
                break;
            case TAG_CODE:
                code = (Integer) value;
                break;
            case TAG_KEEPMINIAPPINFORESULTLIST:
                // The cast to List<MiniAppKeepInfoPB> checks only that value is a List. Because of
                // erasure, wrong element types surface later, when an element is read as
                // MiniAppKeepInfoPB.
                keepMiniAppInfoResultList =
                        immutableCopyOf((List<MiniAppKeepInfoPB>) value);
                break;
            case TAG_HASKEEP:
                hasKeep = (Boolean) value;
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check comes first. The instanceof test also rejects null.
        if (obj == this) return true;
        if (!(obj instanceof MiniAppKeepQueryResultPB)) {
            return false;
        }

        MiniAppKeepQueryResultPB o = (MiniAppKeepQueryResultPB) obj;
        return equals(success, o.success)
                && equals(resultCode, o.resultCode)
                && equals(resultMsg, o.resultMsg)
                && equals(code, o.code)
                && equals(keepMiniAppInfoResultList, o.keepMiniAppInfoResultList)
                && equals(hasKeep, o.hasKeep);
    }

    @Override
    public int hashCode() {
        // With all fields null, the steps give 0 for the first four fields, then 0*37+1 = 1 for
        // the null list, then 1*37+0 = 37 for a null hasKeep. With hasKeep true the last step
        // gives 37+1231 = 1268. A cached 0 means not yet computed.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (success != null ? success.hashCode() : 0);
            hashCode = hashCode * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            hashCode = hashCode * 37 + (code != null ? code.hashCode() : 0);
            hashCode = hashCode * 37 + (keepMiniAppInfoResultList != null ? keepMiniAppInfoResultList.hashCode() : 1);
            hashCode = hashCode * 37 + (hasKeep != null ? hasKeep.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
