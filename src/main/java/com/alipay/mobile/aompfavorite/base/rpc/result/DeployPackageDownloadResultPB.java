/*
 * Holds four nullable protobuf fields as a Wire message: a success flag, an int result code, a
 * result message and a packJson string, with no repeated field. fillTagValue assigns one field per
 * tag, and the copy constructor clones another instance. equals and hashCode agree on the same
 * four fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadResultPB
  extends Message
{
  public static final String DEFAULT_PACKJSON = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  public static final int TAG_PACKJSON = 4;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String packJson;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public DeployPackageDownloadResultPB() {}
  
  public DeployPackageDownloadResultPB(DeployPackageDownloadResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
    this.packJson = other.packJson;
  }
  
  /**
   * Returns this for every tag, so calls can chain. Tags other than 1 to 4 leave the object as it
   * was.
   */
  public DeployPackageDownloadResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.success = ((Boolean)value);
      return this;
    case 2: 
      this.resultCode = ((Integer)value);
      return this;
    case 3: 
      this.resultMsg = ((String)value);
      return this;
    case 4: 
      this.packJson = ((String)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DeployPackageDownloadResultPB)) {
      return false;
    }
    DeployPackageDownloadResultPB other = (DeployPackageDownloadResultPB)obj;
    // The instanceof check also rejects null, so equals(null) returns false before any field is
    // read.
    return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg)) && (equals(this.packJson, other.packJson));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // With no list field each null adds 0, so an all-null instance hashes to 0 and is recomputed
    // on every call. With success false and the rest null, the hash is 1237*37*37*37 = 62657761.
    if (i == 0)
    {
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
