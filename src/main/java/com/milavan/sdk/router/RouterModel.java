package com.milavan.sdk.router;

/**
 * One Weex 2 page route: the bundle's group, project and version, the page name, its bundle path
 * and the page's own version.
 */
public class RouterModel {

    public final String group;
    public final String project;
    public final String version;
    public final String pageName;
    public final String path;
    public final String pageVersion;

    public RouterModel(String group, String project, String version, String pageName, String path, String pageVersion) {
        this.group = group;
        this.project = project;
        this.version = version;
        this.pageName = pageName;
        this.path = path;
        this.pageVersion = pageVersion;
    }

    /** The page's bundle on the CDN: {host}/{group}/{project}/{version}/{path}. */
    public String toUrl() {
        return "https://g.alicdn.com/" + group + "/" + project + "/" + version + "/" + path;
    }
}
