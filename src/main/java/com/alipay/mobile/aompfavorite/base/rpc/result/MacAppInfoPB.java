/*
 * Holds one app record as a Wire protobuf message with 34 optional fields, each a public boxed
 * field whose @ProtoField tag matches the TAG_ constant of the same name. Values get in by direct
 * assignment, by copying another record through the copy constructor, or one tag at a time through
 * fillTagValue. A null field means the field was not set. The DEFAULT_ constants hold the values
 * meant for that case, but no code here applies them. equals and hashCode both walk all 34 fields,
 * and hashCode caches its result in the inherited hashCode field, so every field should be set
 * before it is first called.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MacAppInfoPB extends Message {
    /**
     * Every string field defaults to the empty string. These constants are never assigned to the
     * fields, so an unset field reads as null and a caller that wants the default must substitute
     * it.
     */
    public static final String DEFAULT_APPICON = "";
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPSOURCE = "";
    public static final String DEFAULT_APPTAG = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_DOWNLOADSCENE = "";
    public static final String DEFAULT_EXTRA = "";
    public static final String DEFAULT_H5APPCDNBASEURL = "";
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_INCREMENTPKGURL = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PAGEURL = "";
    public static final String DEFAULT_PKGTYPE = "";
    public static final String DEFAULT_PKGURL = "";
    public static final String DEFAULT_PKGURLNEW = "";
    public static final String DEFAULT_SCHEMAURI = "";
    public static final String DEFAULT_SLOGAN = "";
    public static final String DEFAULT_STATUS = "";
    public static final String DEFAULT_THIRDPKGNAME = "";
    public static final String DEFAULT_VERSION = "";
    public static final int TAG_ADDTOHOME = 34;
    public static final int TAG_ALIPAYAPP = 15;
    public static final int TAG_APPICON = 28;
    public static final int TAG_APPID = 1;
    public static final int TAG_APPSOURCE = 16;
    public static final int TAG_APPTAG = 27;
    public static final int TAG_AUTOAUTHORIZE = 24;
    public static final int TAG_AUTOSTATUS = 25;
    public static final int TAG_DESC = 4;
    public static final int TAG_DISPLAY = 21;
    public static final int TAG_DOWNLOADSCENE = 26;
    public static final int TAG_EXTRA = 20;
    public static final int TAG_H5APPCDNBASEURL = 12;
    public static final int TAG_HISTORY = 33;
    public static final int TAG_HISTORYSHOW = 31;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_INCREMENTPKGURL = 11;
    public static final int TAG_LASTTIMESTAMP = 32;
    public static final int TAG_MD5 = 10;
    public static final int TAG_NAME = 2;
    public static final int TAG_NEEDAUTHORIZE = 23;
    public static final int TAG_PAGEURL = 19;
    public static final int TAG_PKGSIZE = 9;
    public static final int TAG_PKGTYPE = 13;
    public static final int TAG_PKGURL = 7;
    public static final int TAG_PKGURLNEW = 8;
    public static final int TAG_RECOMMAND = 22;
    public static final int TAG_SCHEMAURI = 18;
    public static final int TAG_SLOGAN = 5;
    public static final int TAG_STATUS = 14;
    public static final int TAG_THIRDPKGNAME = 17;
    public static final int TAG_TINYAPP = 29;
    public static final int TAG_UPDATEFREQUENCY = 30;
    public static final int TAG_VERSION = 6;
    /**
     * Fields are boxed so that null can mark an absent value. Their tags, not their declaration
     * order, decide how they are encoded.
     */
    @ProtoField(tag = 34, type = Message.Datatype.BOOL)
    public Boolean addToHome;
    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public Boolean alipayApp;
    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String appIcon;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String appSource;
    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String appTag;
    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean autoAuthorize;
    @ProtoField(tag = 25, type = Message.Datatype.BOOL)
    public Boolean autoStatus;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String desc;
    @ProtoField(tag = 21, type = Message.Datatype.BOOL)
    public Boolean display;
    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String downloadScene;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String extra;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String h5AppCdnBaseUrl;
    @ProtoField(tag = 33, type = Message.Datatype.BOOL)
    public Boolean history;
    @ProtoField(tag = 31, type = Message.Datatype.BOOL)
    public Boolean historyShow;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String incrementPkgUrl;
    /**
     * INT64 on the wire maps to Long here, so any value stored in this field must be a Long, not
     * an Integer.
     */
    @ProtoField(tag = 32, type = Message.Datatype.INT64)
    public Long lastTimestamp;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String md5;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
    public Boolean needAuthorize;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String pageUrl;
    /**
     * INT32 maps to Integer here.
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer pkgSize;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String pkgType;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String pkgUrl;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String pkgUrlNew;
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean recommand;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String schemaUri;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String slogan;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String status;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String thirdPkgName;
    @ProtoField(tag = 29, type = Message.Datatype.BOOL)
    public Boolean tinyApp;
    @ProtoField(tag = 30, type = Message.Datatype.INT32)
    public Integer updateFrequency;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String version;
    /**
     * The non-string defaults are false for most flags and 0 for the numbers, but true for
     * needAuthorize and autoAuthorize. A reader that treats null as false will therefore disagree
     * with the default for these two.
     */
    public static final Integer DEFAULT_PKGSIZE = 0;
    public static final Boolean DEFAULT_ALIPAYAPP = false;
    public static final Boolean DEFAULT_DISPLAY = false;
    public static final Boolean DEFAULT_RECOMMAND = false;
    public static final Boolean DEFAULT_NEEDAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOSTATUS = false;
    public static final Boolean DEFAULT_TINYAPP = false;
    public static final Integer DEFAULT_UPDATEFREQUENCY = 0;
    public static final Boolean DEFAULT_HISTORYSHOW = false;
    public static final Long DEFAULT_LASTTIMESTAMP = 0L;
    public static final Boolean DEFAULT_HISTORY = false;
    public static final Boolean DEFAULT_ADDTOHOME = false;

    /**
     * Copies another record field by field. With a null argument, it passes null to the superclass
     * constructor and leaves every field null. The String and boxed values are shared by
     * reference; those types are immutable, so neither record can change a value the other holds.
     */
    public MacAppInfoPB(MacAppInfoPB macAppInfoPB) {
        super(macAppInfoPB);
        if (macAppInfoPB == null) {
            return;
        }
        // A new field must also be added to fillTagValue, equals and hashCode, or copies,
        // comparisons and hashes will leave it out without any error.
        this.appId = macAppInfoPB.appId;
        this.name = macAppInfoPB.name;
        this.iconUrl = macAppInfoPB.iconUrl;
        this.desc = macAppInfoPB.desc;
        this.slogan = macAppInfoPB.slogan;
        this.version = macAppInfoPB.version;
        this.pkgUrl = macAppInfoPB.pkgUrl;
        this.pkgUrlNew = macAppInfoPB.pkgUrlNew;
        this.pkgSize = macAppInfoPB.pkgSize;
        this.md5 = macAppInfoPB.md5;
        this.incrementPkgUrl = macAppInfoPB.incrementPkgUrl;
        this.h5AppCdnBaseUrl = macAppInfoPB.h5AppCdnBaseUrl;
        this.pkgType = macAppInfoPB.pkgType;
        this.status = macAppInfoPB.status;
        this.alipayApp = macAppInfoPB.alipayApp;
        this.appSource = macAppInfoPB.appSource;
        this.thirdPkgName = macAppInfoPB.thirdPkgName;
        this.schemaUri = macAppInfoPB.schemaUri;
        this.pageUrl = macAppInfoPB.pageUrl;
        this.extra = macAppInfoPB.extra;
        this.display = macAppInfoPB.display;
        this.recommand = macAppInfoPB.recommand;
        this.needAuthorize = macAppInfoPB.needAuthorize;
        this.autoAuthorize = macAppInfoPB.autoAuthorize;
        this.autoStatus = macAppInfoPB.autoStatus;
        this.downloadScene = macAppInfoPB.downloadScene;
        this.appTag = macAppInfoPB.appTag;
        this.appIcon = macAppInfoPB.appIcon;
        this.tinyApp = macAppInfoPB.tinyApp;
        this.updateFrequency = macAppInfoPB.updateFrequency;
        this.historyShow = macAppInfoPB.historyShow;
        this.lastTimestamp = macAppInfoPB.lastTimestamp;
        this.history = macAppInfoPB.history;
        this.addToHome = macAppInfoPB.addToHome;
    }

    /**
     * Every field starts null, meaning unset.
     */
    public MacAppInfoPB() {
    }

    /**
     * Sets the one field whose tag is i to obj and returns this, so calls can be chained. obj must
     * have that field's boxed type: fillTagValue(9, 1024) sets pkgSize, while fillTagValue(9,
     * 1024L) throws ClassCastException because a Long is not an Integer. A null obj clears the
     * field. An unknown tag such as 0 or 35 matches no case and changes nothing.
     */
    public MacAppInfoPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.appId = (String) obj;
                break;
            case 2:
                this.name = (String) obj;
                break;
            case 3:
                this.iconUrl = (String) obj;
                break;
            case 4:
                this.desc = (String) obj;
                break;
            case 5:
                this.slogan = (String) obj;
                break;
            case 6:
                this.version = (String) obj;
                break;
            case 7:
                this.pkgUrl = (String) obj;
                break;
            case 8:
                this.pkgUrlNew = (String) obj;
                break;
            case 9:
                // Needs an Integer, matching the INT32 tag.
                this.pkgSize = (Integer) obj;
                break;
            case 10:
                this.md5 = (String) obj;
                break;
            case 11:
                this.incrementPkgUrl = (String) obj;
                break;
            case 12:
                this.h5AppCdnBaseUrl = (String) obj;
                break;
            case 13:
                this.pkgType = (String) obj;
                break;
            case 14:
                this.status = (String) obj;
                break;
            case 15:
                this.alipayApp = (Boolean) obj;
                break;
            case 16:
                this.appSource = (String) obj;
                break;
            case 17:
                this.thirdPkgName = (String) obj;
                break;
            case 18:
                this.schemaUri = (String) obj;
                break;
            case 19:
                this.pageUrl = (String) obj;
                break;
            case 20:
                this.extra = (String) obj;
                break;
            case 21:
                this.display = (Boolean) obj;
                break;
            case 22:
                this.recommand = (Boolean) obj;
                break;
            case 23:
                this.needAuthorize = (Boolean) obj;
                break;
            case 24:
                this.autoAuthorize = (Boolean) obj;
                break;
            case 25:
                this.autoStatus = (Boolean) obj;
                break;
            case 26:
                this.downloadScene = (String) obj;
                break;
            case 27:
                this.appTag = (String) obj;
                break;
            case 28:
                this.appIcon = (String) obj;
                break;
            case 29:
                this.tinyApp = (Boolean) obj;
                break;
            case 30:
                this.updateFrequency = (Integer) obj;
                break;
            case 31:
                this.historyShow = (Boolean) obj;
                break;
            case 32:
                // Needs a Long; an Integer here throws ClassCastException.
                this.lastTimestamp = (Long) obj;
                break;
            case 33:
                this.history = (Boolean) obj;
                break;
            case 34:
                this.addToHome = (Boolean) obj;
                break;
        }
        return this;
    }

    /**
     * Two records are equal only when all 34 field pairs match under the inherited two-argument
     * equals helper, and the chain stops at the first mismatch. The cached hashCode takes no part
     * in the comparison.
     */
    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Rejects null and every other type. The class is final, so no subclass instance can get
        // past this check.
        if (!(obj instanceof MacAppInfoPB)) {
            return false;
        }
        MacAppInfoPB macAppInfoPB = (MacAppInfoPB) obj;
        // Fields are compared in tag order from 1 to 34. To add a field, extend this chain; the
        // last term is not negated because its result is returned directly.
        return !equals(this.appId, macAppInfoPB.appId) ? false : !equals(this.name, macAppInfoPB.name) ? false : !equals(this.iconUrl, macAppInfoPB.iconUrl) ? false : !equals(this.desc, macAppInfoPB.desc) ? false : !equals(this.slogan, macAppInfoPB.slogan) ? false : !equals(this.version, macAppInfoPB.version) ? false : !equals(this.pkgUrl, macAppInfoPB.pkgUrl) ? false : !equals(this.pkgUrlNew, macAppInfoPB.pkgUrlNew) ? false : !equals(this.pkgSize, macAppInfoPB.pkgSize) ? false : !equals(this.md5, macAppInfoPB.md5) ? false : !equals(this.incrementPkgUrl, macAppInfoPB.incrementPkgUrl) ? false : !equals(this.h5AppCdnBaseUrl, macAppInfoPB.h5AppCdnBaseUrl) ? false : !equals(this.pkgType, macAppInfoPB.pkgType) ? false : !equals(this.status, macAppInfoPB.status) ? false : !equals(this.alipayApp, macAppInfoPB.alipayApp) ? false : !equals(this.appSource, macAppInfoPB.appSource) ? false : !equals(this.thirdPkgName, macAppInfoPB.thirdPkgName) ? false : !equals(this.schemaUri, macAppInfoPB.schemaUri) ? false : !equals(this.pageUrl, macAppInfoPB.pageUrl) ? false : !equals(this.extra, macAppInfoPB.extra) ? false : !equals(this.display, macAppInfoPB.display) ? false : !equals(this.recommand, macAppInfoPB.recommand) ? false : !equals(this.needAuthorize, macAppInfoPB.needAuthorize) ? false : !equals(this.autoAuthorize, macAppInfoPB.autoAuthorize) ? false : !equals(this.autoStatus, macAppInfoPB.autoStatus) ? false : !equals(this.downloadScene, macAppInfoPB.downloadScene) ? false : !equals(this.appTag, macAppInfoPB.appTag) ? false : !equals(this.appIcon, macAppInfoPB.appIcon) ? false : !equals(this.tinyApp, macAppInfoPB.tinyApp) ? false : !equals(this.updateFrequency, macAppInfoPB.updateFrequency) ? false : !equals(this.historyShow, macAppInfoPB.historyShow) ? false : !equals(this.lastTimestamp, macAppInfoPB.lastTimestamp) ? false : !equals(this.history, macAppInfoPB.history) ? false : equals(this.addToHome, macAppInfoPB.addToHome);
    }

    /**
     * Combines the 34 field hashes as a base-37 polynomial in tag order, with each null counting
     * as 0, and stores the result in the inherited hashCode cache. A cached value of 0 means not
     * yet computed, so a record whose hash works out to 0 is recomputed on every call. One example
     * is a record with every field null, where each step adds 0 to 0.
     */
    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Set every field before the first call. After that the cached value is returned, and
        // neither fillTagValue nor direct assignment clears it.
        int i = this.hashCode;
        if (i == 0) {
            String appId = this.appId;
            // Each running total is multiplied by 37 before the next field is added, so appId's
            // hash is multiplied 33 times in all. With only appId set to "a" (hash 97), the result
            // is 97 times 37 to the 33rd power, wrapped to 32 bits by int overflow.
            int hashCode = (appId != null ? appId.hashCode() : 0) * 37;
            String name = this.name;
            int hashCode2 = (hashCode + (name != null ? name.hashCode() : 0)) * 37;
            String iconUrl = this.iconUrl;
            int hashCode3 = (hashCode2 + (iconUrl != null ? iconUrl.hashCode() : 0)) * 37;
            String desc = this.desc;
            int hashCode4 = (hashCode3 + (desc != null ? desc.hashCode() : 0)) * 37;
            String slogan = this.slogan;
            int hashCode5 = (hashCode4 + (slogan != null ? slogan.hashCode() : 0)) * 37;
            String version = this.version;
            int hashCode6 = (hashCode5 + (version != null ? version.hashCode() : 0)) * 37;
            String pkgUrl = this.pkgUrl;
            int hashCode7 = (hashCode6 + (pkgUrl != null ? pkgUrl.hashCode() : 0)) * 37;
            String pkgUrlNew = this.pkgUrlNew;
            int hashCode8 = (hashCode7 + (pkgUrlNew != null ? pkgUrlNew.hashCode() : 0)) * 37;
            Integer pkgSize = this.pkgSize;
            int hashCode9 = (hashCode8 + (pkgSize != null ? pkgSize.hashCode() : 0)) * 37;
            String md5 = this.md5;
            int hashCode10 = (hashCode9 + (md5 != null ? md5.hashCode() : 0)) * 37;
            String incrementPkgUrl = this.incrementPkgUrl;
            int hashCode11 = (hashCode10 + (incrementPkgUrl != null ? incrementPkgUrl.hashCode() : 0)) * 37;
            String h5AppCdnBaseUrl = this.h5AppCdnBaseUrl;
            int hashCode12 = (hashCode11 + (h5AppCdnBaseUrl != null ? h5AppCdnBaseUrl.hashCode() : 0)) * 37;
            String pkgType = this.pkgType;
            int hashCode13 = (hashCode12 + (pkgType != null ? pkgType.hashCode() : 0)) * 37;
            String status = this.status;
            int hashCode14 = (hashCode13 + (status != null ? status.hashCode() : 0)) * 37;
            Boolean alipayApp = this.alipayApp;
            int hashCode15 = (hashCode14 + (alipayApp != null ? alipayApp.hashCode() : 0)) * 37;
            String appSource = this.appSource;
            int hashCode16 = (hashCode15 + (appSource != null ? appSource.hashCode() : 0)) * 37;
            String thirdPkgName = this.thirdPkgName;
            int hashCode17 = (hashCode16 + (thirdPkgName != null ? thirdPkgName.hashCode() : 0)) * 37;
            String schemaUri = this.schemaUri;
            int hashCode18 = (hashCode17 + (schemaUri != null ? schemaUri.hashCode() : 0)) * 37;
            String pageUrl = this.pageUrl;
            int hashCode19 = (hashCode18 + (pageUrl != null ? pageUrl.hashCode() : 0)) * 37;
            String extra = this.extra;
            int hashCode20 = (hashCode19 + (extra != null ? extra.hashCode() : 0)) * 37;
            Boolean display = this.display;
            int hashCode21 = (hashCode20 + (display != null ? display.hashCode() : 0)) * 37;
            Boolean recommand = this.recommand;
            int hashCode22 = (hashCode21 + (recommand != null ? recommand.hashCode() : 0)) * 37;
            Boolean needAuthorize = this.needAuthorize;
            int hashCode23 = (hashCode22 + (needAuthorize != null ? needAuthorize.hashCode() : 0)) * 37;
            Boolean autoAuthorize = this.autoAuthorize;
            int hashCode24 = (hashCode23 + (autoAuthorize != null ? autoAuthorize.hashCode() : 0)) * 37;
            Boolean autoStatus = this.autoStatus;
            int hashCode25 = (hashCode24 + (autoStatus != null ? autoStatus.hashCode() : 0)) * 37;
            String downloadScene = this.downloadScene;
            int hashCode26 = (hashCode25 + (downloadScene != null ? downloadScene.hashCode() : 0)) * 37;
            String appTag = this.appTag;
            int hashCode27 = (hashCode26 + (appTag != null ? appTag.hashCode() : 0)) * 37;
            String appIcon = this.appIcon;
            int hashCode28 = (hashCode27 + (appIcon != null ? appIcon.hashCode() : 0)) * 37;
            Boolean tinyApp = this.tinyApp;
            int hashCode29 = (hashCode28 + (tinyApp != null ? tinyApp.hashCode() : 0)) * 37;
            Integer updateFrequency = this.updateFrequency;
            int hashCode30 = (hashCode29 + (updateFrequency != null ? updateFrequency.hashCode() : 0)) * 37;
            Boolean historyShow = this.historyShow;
            int hashCode31 = (hashCode30 + (historyShow != null ? historyShow.hashCode() : 0)) * 37;
            Long lastTimestamp = this.lastTimestamp;
            // Long.hashCode folds the high and low 32 bits of the timestamp together, so two
            // timestamps can share a hash.
            int hashCode32 = (hashCode31 + (lastTimestamp != null ? lastTimestamp.hashCode() : 0)) * 37;
            Boolean history = this.history;
            int hashCode33 = (hashCode32 + (history != null ? history.hashCode() : 0)) * 37;
            Boolean addToHome = this.addToHome;
            // The last field is added without a final multiply. With only addToHome set, the hash
            // is Boolean.TRUE.hashCode(), which is 1231, or Boolean.FALSE.hashCode(), which is
            // 1237.
            i = hashCode33 + (addToHome != null ? addToHome.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
