/*
 * Carries a result as a Wire protobuf message: a success flag, result code and message strings, an
 * integer code under tag 100, and a repeated list of MiniAppInfoPB entries under tag 4. Fields
 * arrive through the copy constructor or tag by tag through fillTagValue, and null means unset.
 * equals and hashCode cover all five fields, and hashCode is cached after the first call.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppHistoryResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final int TAG_CODE = 100;
    public static final int TAG_MINIAPPINFOLIST = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 100, type = Message.Datatype.INT32)
    public Integer code;
    @ProtoField(label = Message.Label.REPEATED, tag = 4)
    public List<MiniAppInfoPB> miniAppInfoList;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_CODE = 0;
    /**
     * This default is never assigned, so an unset list reads as null rather than empty.
     */
    public static final List<MiniAppInfoPB> DEFAULT_MINIAPPINFOLIST = Collections.emptyList();

    public MiniAppHistoryResultPB(MiniAppHistoryResultPB miniAppHistoryResultPB) {
        super(miniAppHistoryResultPB);
        if (miniAppHistoryResultPB == null) {
            return;
        }
        this.success = miniAppHistoryResultPB.success;
        this.resultCode = miniAppHistoryResultPB.resultCode;
        this.resultMsg = miniAppHistoryResultPB.resultMsg;
        this.code = miniAppHistoryResultPB.code;
        // Only the list goes through the inherited copyOf helper; the other fields are assigned
        // directly.
        this.miniAppInfoList = copyOf(miniAppHistoryResultPB.miniAppInfoList);
    }

    public MiniAppHistoryResultPB() {
    }

    /**
     * Tag 1 is handled in the else branch, tags 2, 3, 4 and 100 in the if chain, and any other tag
     * is ignored. For tag 4, the raw List cast does not check element types, so a wrong element
     * fails only when it is read as MiniAppInfoPB.
     */
    public MiniAppHistoryResultPB fillTagValue(int i, Object obj) {
        if (i != 1) {
            if (i == 2) {
                this.resultCode = (String) obj;
            } else if (i == 3) {
                this.resultMsg = (String) obj;
            } else if (i == 4) {
                this.miniAppInfoList = immutableCopyOf((List) obj);
            } else if (i == 100) {
                this.code = (Integer) obj;
            }
        } else {
            this.success = (Boolean) obj;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppHistoryResultPB)) {
            return false;
        }
        MiniAppHistoryResultPB miniAppHistoryResultPB = (MiniAppHistoryResultPB) obj;
        return !equals(this.success, miniAppHistoryResultPB.success) ? false : !equals(this.resultCode, miniAppHistoryResultPB.resultCode) ? false : !equals(this.resultMsg, miniAppHistoryResultPB.resultMsg) ? false : !equals(this.code, miniAppHistoryResultPB.code) ? false : equals(this.miniAppInfoList, miniAppHistoryResultPB.miniAppInfoList);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            Boolean success = this.success;
            int hashCode = (success != null ? success.hashCode() : 0) * 37;
            String resultCode = this.resultCode;
            int hashCode2 = (hashCode + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
            String resultMsg = this.resultMsg;
            int hashCode3 = (hashCode2 + (resultMsg != null ? resultMsg.hashCode() : 0)) * 37;
            Integer code = this.code;
            int hashCode4 = (hashCode3 + (code != null ? code.hashCode() : 0)) * 37;
            List<MiniAppInfoPB> miniAppInfoList = this.miniAppInfoList;
            // A null list adds 1, not 0, which equals the hash of an empty java.util.List, so the
            // two hash the same. With every field null the result is 1, and this value is cached
            // like any other nonzero hash.
            i = hashCode4 + (miniAppInfoList != null ? miniAppInfoList.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
