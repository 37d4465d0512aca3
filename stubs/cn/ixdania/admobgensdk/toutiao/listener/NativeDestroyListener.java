// Stand-in for the ADMobGen ads SDK's NativeDestroyListener (cn.ixdania.admobgensdk.toutiao.listener): a native ad to release when its adapter is destroyed.
package cn.ixdania.admobgensdk.toutiao.listener;

public interface NativeDestroyListener {
    void destroy();
}
