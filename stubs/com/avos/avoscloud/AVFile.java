// Stand-in for the LeanCloud SDK's file (com.avos.avoscloud.AVFile): no LeanCloud server here, so save() fails.
package com.avos.avoscloud;

public class AVFile {
    private final String name;
    private final String path;

    private AVFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public static AVFile withAbsoluteLocalPath(String name, String path) {
        return new AVFile(name, path);
    }

    public void save() {
        throw new IllegalStateException("no LeanCloud server");
    }
}
