/*
 * Holds the reply of a batch mini-app info query as a Wire protobuf message. It carries a success
 * flag, a result code and message, a numeric code, and a repeated list of MiniAppInfoPB entries.
 * An empty instance is filled one field at a time through fillTagValue, or an existing one is
 * duplicated through the copy constructor. equals and hashCode use the same five fields, and
 * hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: MiniAppInfoBatchQueryResultPB
 */
public final class MiniAppInfoBatchQueryResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final List<MiniAppInfoPB> DEFAULT_MINIAPPINFOLIST = Collections.emptyList();
    /**
     * Each TAG_ value matches the tag in its field's ProtoField annotation. code sits at tag 100
     * while the others use 1 to 4, so tags need not be contiguous.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_CODE = 100;
    public static final int TAG_MINIAPPINFOLIST = 4;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 100, type = Message.Datatype.INT32)
    public Integer code;
    /**
     * Repeated field holding zero or more MiniAppInfoPB entries. It stays null until set.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<MiniAppInfoPB> miniAppInfoList;

    /**
     * After super(pb), a null pb returns early and leaves every field null. The list goes through
     * the inherited copyOf helper, while the other fields take pb's references.
     */
    public MiniAppInfoBatchQueryResultPB(MiniAppInfoBatchQueryResultPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        success = pb.success;
        resultCode = pb.resultCode;
        resultMsg = pb.resultMsg;
        code = pb.code;
        miniAppInfoList = copyOf(pb.miniAppInfoList);
    }

    public MiniAppInfoBatchQueryResultPB() {
    }

    /**
     * Stores value in the field whose tag matches and returns this, so calls can be chained. An
     * unknown tag changes nothing. A value of the wrong type makes the cast throw
     * ClassCastException.
     */
    public MiniAppInfoBatchQueryResultPB fillTagValue(int tag, Object value) {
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
            case TAG_MINIAPPINFOLIST:
                miniAppInfoList =
                        immutableCopyOf((List<MiniAppInfoPB>) value);
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check comes first. The instanceof test then also rejects null.
        if (obj == this) return true;
        if (!(obj instanceof MiniAppInfoBatchQueryResultPB)) {
            return false;
        }

        MiniAppInfoBatchQueryResultPB o = (MiniAppInfoBatchQueryResultPB) obj;
        return equals(success, o.success)
                && equals(resultCode, o.resultCode)
                && equals(resultMsg, o.resultMsg)
                && equals(code, o.code)
                && equals(miniAppInfoList, o.miniAppInfoList);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed yet. With all fields null, the steps
        // give 0, 0, 0, 0 and then 0*37+1 = 1, because a null list adds 1 rather than 0.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (success != null ? success.hashCode() : 0);
            hashCode = hashCode * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            hashCode = hashCode * 37 + (code != null ? code.hashCode() : 0);
            hashCode = hashCode * 37 + (miniAppInfoList != null ? miniAppInfoList.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
