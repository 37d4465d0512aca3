/*
 * Holds five nullable protobuf fields as a Wire message: an int result code, a result message, a
 * repeated list of MacAppInfoPB, and packJson and locale strings. Fields are set one tag at a time
 * through fillTagValue, or copied from another instance. The tag numbers come from the @ProtoField
 * annotations and the TAG_ constants. equals and hashCode cover the same five fields, and the hash
 * is cached.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AppBaseInfoResultPB
  extends Message
{
  public static final String DEFAULT_LOCALE = "";
  public static final String DEFAULT_PACKJSON = "";
  public static final String DEFAULT_RESULTMSG = "";
  /**
   * This default is 100, where the other result classes use 0 for their int code. No constructor
   * assigns any DEFAULT_ constant, so a new instance starts with every field null.
   */
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(100);
  public static final List<MacAppInfoPB> DEFAULT_APPBASEINFOS = Collections.emptyList();
  public static final int TAG_APPBASEINFOS = 3;
  public static final int TAG_LOCALE = 5;
  public static final int TAG_PACKJSON = 4;
  public static final int TAG_RESULTCODE = 1;
  public static final int TAG_RESULTMSG = 2;
  @ProtoField(label=Message.Label.REPEATED, tag=3)
  public List<MacAppInfoPB> appBaseInfos;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String locale;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String packJson;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public Integer resultCode;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultMsg;
  
  public AppBaseInfoResultPB() {}
  
  public AppBaseInfoResultPB(AppBaseInfoResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.resultCode = other.resultCode;
    this.resultMsg = other.resultMsg;
    this.appBaseInfos = copyOf(other.appBaseInfos);
    this.packJson = other.packJson;
    this.locale = other.locale;
  }
  
  /**
   * Sets the field that matches tag and returns this, so calls can chain; an unknown tag changes
   * nothing. The value must already have the field's Java type, or the cast throws
   * ClassCastException. A list for tag 3 is stored through immutableCopyOf, not as passed.
   */
  public AppBaseInfoResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.resultCode = ((Integer)value);
      return this;
    case 2: 
      this.resultMsg = ((String)value);
      return this;
    case 3: 
      this.appBaseInfos = immutableCopyOf((List)value);
      return this;
    case 4: 
      this.packJson = ((String)value);
      return this;
    case 5: 
      this.locale = ((String)value);
      return this;
    }
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AppBaseInfoResultPB)) {
      return false;
    }
    AppBaseInfoResultPB other = (AppBaseInfoResultPB)obj;
    return (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg)) && (equals(this.appBaseInfos, other.appBaseInfos)) && (equals(this.packJson, other.packJson)) && (equals(this.locale, other.locale));
  }
  
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero marks the hash as not yet computed. fillTagValue does not reset it, so set all fields
    // before the first call. With every field null the steps give 0, 0, 1, 37, then 37*37 = 1369.
    if (i == 0)
    {
      // null repeated fields contribute 1, null scalar fields 0
      i = this.resultCode != null ? this.resultCode.hashCode() : 0;
      i = i * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      i = i * 37 + (this.appBaseInfos != null ? this.appBaseInfos.hashCode() : 1);
      i = i * 37 + (this.packJson != null ? this.packJson.hashCode() : 0);
      i = i * 37 + (this.locale != null ? this.locale.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
