/*
 * Holds one installed package's display label, package name and version name under Gson keys, and
 * its toString prints each value quoted after a fixed label.
 */
package me.ele.foundation.applist;

import com.google.gson.annotations.SerializedName;

import me.ele.deadpool.O00000o0_2;

/**
 * 已安装应用的信息
 */
public class AppInfo {

    @SerializedName("name")
    public String name;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("version")
    public String version;

    @Override
    public String toString() {
        return O00000o0_2.O00000Oo("") + name + "'" +
                O00000o0_2.O00000Oo("") + packageName + "'" +
                O00000o0_2.O00000Oo("") + version + "'}";
    }
}
