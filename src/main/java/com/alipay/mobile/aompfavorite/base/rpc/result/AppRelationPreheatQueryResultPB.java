/*
 * Holds a query result as a Wire protobuf message: a success flag, an int result code, a result
 * message and a repeated list of AppRelationPB entries. fillTagValue sets one field per tag
 * number, and the copy constructor clones another instance. equals and hashCode both walk the four
 * fields in tag order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppRelationPreheatQueryResultPB
  extends Message
{
  public static final String DEFAULT_RESULTMSG = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  public static final List<AppRelationPB> DEFAULT_APPRELATIONS = Collections.emptyList();
  public static final int TAG_APPRELATIONS = 4;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(label=Message.Label.REPEATED, tag=4)
  public List<AppRelationPB> appRelations;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public AppRelationPreheatQueryResultPB() {}
  
  public AppRelationPreheatQueryResultPB(AppRelationPreheatQueryResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
    this.appRelations = copyOf(other.appRelations);
  }
  
  /**
   * Tag 4 expects a List and stores it through immutableCopyOf. Tags 1 to 3 cast directly, so they
   * need a Boolean, an Integer and a String. Any other tag returns this unchanged.
   */
  public AppRelationPreheatQueryResultPB fillTagValue(int tag, Object value)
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
      this.appRelations = immutableCopyOf((List)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AppRelationPreheatQueryResultPB)) {
      return false;
    }
    AppRelationPreheatQueryResultPB other = (AppRelationPreheatQueryResultPB)obj;
    // Each field is compared with the inherited two-argument equals, so two nulls match. The &&
    // chain stops at the first field that differs.
    return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg)) && (equals(this.appRelations, other.appRelations));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // Example: with success true and the rest null, 1231 (the hash of Boolean.TRUE) becomes 45547,
    // then 1685239, then 1685239*37+1 = 62353844.
    if (i == 0)
    {
      // null repeated fields contribute 1, null scalar fields 0
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      i = i * 37 + (this.appRelations != null ? this.appRelations.hashCode() : 1);
      this.hashCode = i;
    }
    return i;
  }
}
