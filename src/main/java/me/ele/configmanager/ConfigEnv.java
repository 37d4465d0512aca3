/*
 * Two config endpoints, production and testing, each with a URL that code in this package can
 * replace at runtime for the whole process.
 */
package me.ele.configmanager;

public enum ConfigEnv {
    PRODUCTION("https://config.example/appconfig"),
    TESTING("http://beta.config.example/appconfig");

    private String url;

    ConfigEnv(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

}
