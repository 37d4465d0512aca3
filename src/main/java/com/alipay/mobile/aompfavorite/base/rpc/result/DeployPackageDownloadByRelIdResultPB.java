/*
 * Holds six nullable protobuf fields as a Wire message: a success flag, an int result code, a
 * result message, packJson and appBaseInfosJson strings, and a repeated list of AppRelationPB. Its
 * tags 1 to 4 match the plain download result, and tag 6 carries the same relation list type as
 * the preheat query result. Data enters through fillTagValue one tag at a time or through the copy
 * constructor. equals and hashCode both read all six fields in tag order.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DeployPackageDownloadByRelIdResultPB
  extends Message
{
  public static final String DEFAULT_APPBASEINFOSJSON = "";
  public static final String DEFAULT_PACKJSON = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  public static final List<AppRelationPB> DEFAULT_APPRELATIONS = Collections.emptyList();
  /**
   * Tag 5 is the JSON string and tag 6 is the list, so the TAG_ constants do not follow the field
   * declaration order. The switch cases in fillTagValue must use these same numbers.
   */
  public static final int TAG_APPBASEINFOSJSON = 5;
  public static final int TAG_APPRELATIONS = 6;
  public static final int TAG_PACKJSON = 4;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String appBaseInfosJson;
  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<AppRelationPB> appRelations;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String packJson;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  
  public DeployPackageDownloadByRelIdResultPB() {}
  
  /**
   * With a null source the new object keeps every field null. Otherwise fields are assigned in tag
   * order, and only the list goes through copyOf.
   */
  public DeployPackageDownloadByRelIdResultPB(DeployPackageDownloadByRelIdResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
    this.packJson = other.packJson;
    this.appBaseInfosJson = other.appBaseInfosJson;
    this.appRelations = copyOf(other.appRelations);
  }
  
  public DeployPackageDownloadByRelIdResultPB fillTagValue(int tag, Object value)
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
    case 5: 
      this.appBaseInfosJson = ((String)value);
      return this;
    case 6: 
      this.appRelations = immutableCopyOf((List)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DeployPackageDownloadByRelIdResultPB)) {
      return false;
    }
    DeployPackageDownloadByRelIdResultPB other = (DeployPackageDownloadByRelIdResultPB)obj;
    return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg)) && (equals(this.packJson, other.packJson)) && (equals(this.appBaseInfosJson, other.appBaseInfosJson)) && (equals(this.appRelations, other.appRelations));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // Example: an all-null instance gives 0 for each of the five scalar steps and 0*37+1 = 1 for
    // the list. It therefore hashes to 1, and unlike a zero hash it is cached after the first
    // call.
    if (i == 0)
    {
      // null repeated fields contribute 1, null scalar fields 0
      i = this.success != null ? this.success.hashCode() : 0;
      i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
      i = i * 37 + (this.appBaseInfosJson != null ? this.appBaseInfosJson.hashCode() : 0);
      i = i * 37 + (this.appRelations != null ? this.appRelations.hashCode() : 1);
      this.hashCode = i;
    }
    return i;
  }
}
