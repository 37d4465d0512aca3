/*
 * Holds four nullable protobuf fields as a Wire message: a success flag at tag 1, a string result
 * code at tag 2, a result message at tag 3 and an int code at tag 100. Instances are filled
 * through fillTagValue or the copy constructor. equals and hashCode both cover all four fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BaseRpcResultPB
  extends Message
{
  /**
   * Here resultCode is a String, unlike the Integer resultCode of the other result classes, so
   * fillTagValue needs a String for tag 2.
   */
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_CODE = Integer.valueOf(0);
  public static final int TAG_CODE = 100;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=100, type=Message.Datatype.INT32)
  public Integer code;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public BaseRpcResultPB() {}
  
  public BaseRpcResultPB(BaseRpcResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
    this.code = other.code;
  }
  
  /**
   * Tag 100 is matched like the small tags. Values for tags 4 to 99, or any other unlisted number,
   * are dropped and this is returned.
   */
  public BaseRpcResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.success = ((Boolean)value);
      return this;
    case 2: 
      this.resultCode = ((String)value);
      return this;
    case 3: 
      this.resultMsg = ((String)value);
      return this;
    case 100: 
      this.code = ((Integer)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BaseRpcResultPB)) {
      return false;
    }
    BaseRpcResultPB other = (BaseRpcResultPB)obj;
    return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg)) && (equals(this.code, other.code));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // Example: with success true and the rest null, the hash goes 1231, 45547, 1685239, 62353843,
    // all within int range. The result is kept because it is not 0.
    if (i == 0)
    {
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      i = i * 37 + (this.code != null ? this.code.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
