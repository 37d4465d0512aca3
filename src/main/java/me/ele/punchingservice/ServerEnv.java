/*
 * Base URLs for three server environments. toString returns the URL, so concatenating a value
 * yields its address.
 */
package me.ele.punchingservice;

public enum ServerEnv {

    ALPHA("http://alpha.example:8988"),
    BETA("http://beta.example:8988"),
    PRODUCT("https://api.example");

    private String url;

    ServerEnv(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
