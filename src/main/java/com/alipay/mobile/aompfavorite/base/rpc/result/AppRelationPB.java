/*
 * Holds three nullable string fields of a protobuf message under Wire: relId at tag 1, relType at
 * tag 2 and appId at tag 3. Instances are filled by tag through fillTagValue or cloned by the copy
 * constructor. They are the element type of the appRelations lists in the preheat and
 * download-by-relId results.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppRelationPB
  extends Message
{
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_RELID = "";
  public static final String DEFAULT_RELTYPE = "";
  public static final int TAG_APPID = 3;
  public static final int TAG_RELID = 1;
  public static final int TAG_RELTYPE = 2;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String appId;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String relId;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String relType;
  
  public AppRelationPB() {}
  
  /**
   * A null source leaves all three fields null. Otherwise the strings are shared by reference, and
   * a String cannot be changed.
   */
  public AppRelationPB(AppRelationPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.relId = other.relId;
    this.relType = other.relType;
    this.appId = other.appId;
  }
  
  public AppRelationPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.relId = ((String)value);
      return this;
    case 2: 
      this.relType = ((String)value);
      return this;
    case 3: 
      this.appId = ((String)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AppRelationPB)) {
      return false;
    }
    AppRelationPB other = (AppRelationPB)obj;
    return (equals(this.relId, other.relId)) && (equals(this.relType, other.relType)) && (equals(this.appId, other.appId));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // No field here is repeated, so an all-null instance hashes to 0. Because 0 means not cached,
    // that hash is recomputed on each call.
    if (i == 0)
    {
      i = this.relId != null ? this.relId.hashCode() : 0;
      i = i * 37 + (this.relType != null ? this.relType.hashCode() : 0);
      i = i * 37 + (this.appId != null ? this.appId.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
