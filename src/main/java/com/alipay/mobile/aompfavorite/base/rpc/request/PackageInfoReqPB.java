/*
 * Holds a package-info request message of nineteen string fields, each bound to a Wire tag from 1
 * to 19 and mirrored by a TAG_ constant. Callers fill it by field writes or by fillTagValue, which
 * routes a tag number to the matching field with a String cast. The copy constructor, equals and
 * hashCode each visit the nineteen fields in tag order. hashCode folds them with a factor of 37
 * and keeps the result in the inherited hashCode field. That stored value is reused on later calls
 * and is not cleared by fillTagValue, so all fields should be set before the message is first
 * hashed.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PackageInfoReqPB extends Message {

    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_SYSTEM = "";
    public static final String DEFAULT_CLIENT = "";
    public static final String DEFAULT_SDK = "";
    public static final String DEFAULT_ENV = "";
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_BUNDLEID = "";
    public static final String DEFAULT_QUERY = "";
    public static final String DEFAULT_EXISTED = "";
    public static final String DEFAULT_GRAYRULES = "";
    public static final String DEFAULT_LOCALAPPINFO = "";
    public static final String DEFAULT_STABLERPC = "";
    public static final String DEFAULT_SCENE = "";
    public static final String DEFAULT_PREFERLOCAL = "";
    public static final String DEFAULT_REQMODE = "";
    public static final String DEFAULT_DIU = "";
    public static final String DEFAULT_CLIENTEXTRA = "";
    public static final String DEFAULT_PROTOCOL = "";
    public static final String DEFAULT_URLPARAMETERS = "";

    /**
     * Tag数值范围：[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19]
     */
    public static final int TAG_PLATFORM = 1;

    public static final int TAG_SYSTEM = 2;

    public static final int TAG_CLIENT = 3;

    public static final int TAG_SDK = 4;

    public static final int TAG_ENV = 5;

    public static final int TAG_CHANNEL = 6;

    public static final int TAG_BUNDLEID = 7;

    public static final int TAG_QUERY = 8;

    public static final int TAG_EXISTED = 9;

    public static final int TAG_GRAYRULES = 10;

    public static final int TAG_LOCALAPPINFO = 11;

    public static final int TAG_STABLERPC = 12;

    public static final int TAG_SCENE = 13;

    public static final int TAG_PREFERLOCAL = 14;

    public static final int TAG_REQMODE = 15;

    public static final int TAG_DIU = 16;

    public static final int TAG_CLIENTEXTRA = 17;

    public static final int TAG_PROTOCOL = 18;

    public static final int TAG_URLPARAMETERS = 19;

    /**
     * Every field is a plain optional string. The DEFAULT_ constants above hold the empty string
     * for each of them and are not referenced by the code in this class.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String platform;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String system;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String client;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String sdk;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String env;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String channel;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bundleid;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String query;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String existed;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public String grayRules;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public String localAppInfo;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public String stableRpc;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public String scene;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String preferLocal;

    @ProtoField(tag = 15, type = Datatype.STRING)
    public String reqmode;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public String diu;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public String clientExtra;

    @ProtoField(tag = 18, type = Datatype.STRING)
    public String protocol;

    @ProtoField(tag = 19, type = Datatype.STRING)
    public String urlParameters;

    @SuppressWarnings("unused")
    public PackageInfoReqPB(){
    }

    /**
     * Strings are immutable, so sharing references gives a copy that behaves on its own. Each of
     * the nineteen fields is listed here, so a new field must be added here as well as in
     * fillTagValue, equals and hashCode.
     */
    public PackageInfoReqPB(PackageInfoReqPB pb){
        super(pb);
        // When pb is null, the constructor returns after super and leaves every field null.
        if(pb == null) return;
        this.platform = pb.platform;
        this.system = pb.system;
        this.client = pb.client;
        this.sdk = pb.sdk;
        this.env = pb.env;
        this.channel = pb.channel;
        this.bundleid = pb.bundleid;
        this.query = pb.query;
        this.existed = pb.existed;
        this.grayRules = pb.grayRules;
        this.localAppInfo = pb.localAppInfo;
        this.stableRpc = pb.stableRpc;
        this.scene = pb.scene;
        this.preferLocal = pb.preferLocal;
        this.reqmode = pb.reqmode;
        this.diu = pb.diu;
        this.clientExtra = pb.clientExtra;
        this.protocol = pb.protocol;
        this.urlParameters = pb.urlParameters;
    }


    /**
     * Each case casts value to String, so a value of any other type throws ClassCastException. A
     * tag outside 1 to 19 matches no case and leaves the message unchanged. Returning this allows
     * calls such as fillTagValue(TAG_SCENE, s).fillTagValue(TAG_ENV, e) to be chained.
     */
    public PackageInfoReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PLATFORM:
                this.platform = (String) value;
                break;
            case TAG_SYSTEM:
                this.system = (String) value;
                break;
            case TAG_CLIENT:
                this.client = (String) value;
                break;
            case TAG_SDK:
                this.sdk = (String) value;
                break;
            case TAG_ENV:
                this.env = (String) value;
                break;
            case TAG_CHANNEL:
                this.channel = (String) value;
                break;
            case TAG_BUNDLEID:
                this.bundleid = (String) value;
                break;
            case TAG_QUERY:
                this.query = (String) value;
                break;
            case TAG_EXISTED:
                this.existed = (String) value;
                break;
            case TAG_GRAYRULES:
                this.grayRules = (String) value;
                break;
            case TAG_LOCALAPPINFO:
                this.localAppInfo = (String) value;
                break;
            case TAG_STABLERPC:
                this.stableRpc = (String) value;
                break;
            case TAG_SCENE:
                this.scene = (String) value;
                break;
            case TAG_PREFERLOCAL:
                this.preferLocal = (String) value;
                break;
            case TAG_REQMODE:
                this.reqmode = (String) value;
                break;
            case TAG_DIU:
                this.diu = (String) value;
                break;
            case TAG_CLIENTEXTRA:
                this.clientExtra = (String) value;
                break;
            case TAG_PROTOCOL:
                this.protocol = (String) value;
                break;
            case TAG_URLPARAMETERS:
                this.urlParameters = (String) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so this check passes only for another PackageInfoReqPB.
        if (!(obj instanceof PackageInfoReqPB)) {
            return false;
        }
        PackageInfoReqPB o = (PackageInfoReqPB) obj;
        // The fields are compared in tag order, and the && chain returns false at the first one
        // that differs.
        return equals(platform, o.platform)
                && equals(system, o.system)
                && equals(client, o.client)
                && equals(sdk, o.sdk)
                && equals(env, o.env)
                && equals(channel, o.channel)
                && equals(bundleid, o.bundleid)
                && equals(query, o.query)
                && equals(existed, o.existed)
                && equals(grayRules, o.grayRules)
                && equals(localAppInfo, o.localAppInfo)
                && equals(stableRpc, o.stableRpc)
                && equals(scene, o.scene)
                && equals(preferLocal, o.preferLocal)
                && equals(reqmode, o.reqmode)
                && equals(diu, o.diu)
                && equals(clientExtra, o.clientExtra)
                && equals(protocol, o.protocol)
                && equals(urlParameters, o.urlParameters);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks "not yet computed". A message whose fold comes out as zero, such as one with
        // every field null, is rehashed on each call.
        if (result == 0) {
            // A null field contributes 0, so leading null fields leave the result at zero. With
            // only urlParameters set to "a", every step keeps 0 until the last, which gives
            // 0*37+97 = 97.
            result = (platform != null ? platform.hashCode() : 0);
            // The running result is multiplied by 37 eighteen times in all. With early fields set,
            // it wraps around in int arithmetic without error, and the wrapped value is what gets
            // stored.
            result = result * 37 + (system != null ? system.hashCode() : 0);
            result = result * 37 + (client != null ? client.hashCode() : 0);
            result = result * 37 + (sdk != null ? sdk.hashCode() : 0);
            result = result * 37 + (env != null ? env.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (bundleid != null ? bundleid.hashCode() : 0);
            result = result * 37 + (query != null ? query.hashCode() : 0);
            result = result * 37 + (existed != null ? existed.hashCode() : 0);
            result = result * 37 + (grayRules != null ? grayRules.hashCode() : 0);
            result = result * 37 + (localAppInfo != null ? localAppInfo.hashCode() : 0);
            result = result * 37 + (stableRpc != null ? stableRpc.hashCode() : 0);
            result = result * 37 + (scene != null ? scene.hashCode() : 0);
            result = result * 37 + (preferLocal != null ? preferLocal.hashCode() : 0);
            result = result * 37 + (reqmode != null ? reqmode.hashCode() : 0);
            result = result * 37 + (diu != null ? diu.hashCode() : 0);
            result = result * 37 + (clientExtra != null ? clientExtra.hashCode() : 0);
            result = result * 37 + (protocol != null ? protocol.hashCode() : 0);
            result = result * 37 + (urlParameters != null ? urlParameters.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
