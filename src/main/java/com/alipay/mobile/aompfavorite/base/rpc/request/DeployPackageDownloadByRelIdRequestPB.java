/*
 * A Wire protobuf message pairing an int32 reqType (tag 1) with a nested PackageInfoReqPB (tag 2).
 * It is filled field by field through fillTagValue or cloned by the copy constructor. equals and
 * hashCode cover exactly these two fields, and the hash is cached after the first nonzero result.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadByRelIdRequestPB extends Message {

    public static final int TAG_PACKINFOREQ = 2;
    public static final int TAG_REQTYPE = 1;
    /**
     * The constructors do not apply this default, so reqType stays null until it is set.
     */
    public static final Integer DEFAULT_REQTYPE = 0;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer reqType;
    @ProtoField(tag = 2)
    public PackageInfoReqPB packInfoReq;

    public DeployPackageDownloadByRelIdRequestPB() {

    }

    public DeployPackageDownloadByRelIdRequestPB(DeployPackageDownloadByRelIdRequestPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.reqType = builder.reqType;
            // This is plain assignment, so the copy and the builder share the same
            // PackageInfoReqPB instance.
            this.packInfoReq = builder.packInfoReq;
        }
    }

    public DeployPackageDownloadByRelIdRequestPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            // obj must match the field type for its tag, or the cast throws ClassCastException.
            // Unknown tags are ignored.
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
        if (!(obj instanceof DeployPackageDownloadByRelIdRequestPB)) {
            return false;
        }
        DeployPackageDownloadByRelIdRequestPB deployPackageDownloadByRelIdRequestPB = (DeployPackageDownloadByRelIdRequestPB) obj;
        return equals(this.reqType, deployPackageDownloadByRelIdRequestPB.reqType) && equals(this.packInfoReq, deployPackageDownloadByRelIdRequestPB.packInfoReq);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: reqType 5 and no packInfoReq give 5 × 37 + 0 = 185. A result of 0 is not cached
        // and is recomputed on each call.
        int hashCode = ((this.reqType != null ? this.reqType.hashCode() : 0) * 37) + (this.packInfoReq != null ? this.packInfoReq.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
