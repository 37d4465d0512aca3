/*
 * A Wire protobuf message with an int32 reqType at tag 1 and a nested PackageInfoReqPB at tag 2.
 * Its fields, tags, equality and hash have the same layout as
 * DeployPackageDownloadByRelIdRequestPB. The two types never compare equal, because equals
 * requires an instance of this class.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadRpcRequestPB extends Message {

    public static final int TAG_PACKINFOREQ = 2;
    public static final int TAG_REQTYPE = 1;
    public static final Integer DEFAULT_REQTYPE = 0;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer reqType;
    @ProtoField(tag = 2)
    public PackageInfoReqPB packInfoReq;

    public DeployPackageDownloadRpcRequestPB() {

    }

    public DeployPackageDownloadRpcRequestPB(DeployPackageDownloadRpcRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            // A null builder leaves both fields null. Non-null values are copied by reference,
            // including the nested message.
            this.reqType = builder.reqType;
            this.packInfoReq = builder.packInfoReq;
        }
    }

    public DeployPackageDownloadRpcRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // Tag 1 expects an Integer and tag 2 a PackageInfoReqPB. Any other tag leaves the
            // message as it is, and it is still returned.
            this.reqType = (Integer) obj;
        } else if (i == 2) {
            this.packInfoReq = (PackageInfoReqPB) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeployPackageDownloadRpcRequestPB)) {
            return false;
        }
        DeployPackageDownloadRpcRequestPB deployPackageDownloadRpcRequestPB = (DeployPackageDownloadRpcRequestPB) obj;
        return equals(this.reqType, deployPackageDownloadRpcRequestPB.reqType) && equals(this.packInfoReq, deployPackageDownloadRpcRequestPB.packInfoReq);
    }

    public int hashCode() {
        // A 0 in the inherited hashCode field means the hash is not computed yet, so a message
        // whose hash works out to 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With both fields null the hash is 0. A reqType of 0 with no nested message also gives 0
        // × 37 + 0 = 0.
        int hashCode = ((this.reqType != null ? this.reqType.hashCode() : 0) * 37) + (this.packInfoReq != null ? this.packInfoReq.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
