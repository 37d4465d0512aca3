/*
 * Mutable holder for a mini app's id, nick, version and name. Its setters return the same instance
 * so they can be chained, as H5AppUtil does when building a fallback.
 */
package test.tinyapp.alipay.com.testlib.util;

public class H5MonitorAppInfo {

    private String appId;
    /**
     * Every field except appId starts as "unknown", so an object built with only an id still
     * reports printable values.
     */
    private String nick = "unknown";
    private String version = "unknown";
    private String name = "unknown";

    public String getAppId() {
        return appId;
    }

    public H5MonitorAppInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getNick() {
        return nick;
    }

    public H5MonitorAppInfo setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public H5MonitorAppInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getName() {
        return name;
    }

    public H5MonitorAppInfo setName(String name) {
        this.name = name;
        return this;
    }
}
