// Stand-in for the mPaaS framework (Quinox)'s BundleHelper (com.alipay.mobile.quinox.bundle.tools): a bundle's name from its group
// and artifact ids, in the form the meta-info table uses (e.g. "android-phone-wallet-nebula").
package com.alipay.mobile.quinox.bundle.tools;

public class BundleHelper {
    public static String genBundleName(String groupId, String artifactId) {
        String group = groupId.startsWith("com.alipay.") ? groupId.substring("com.alipay.".length()) : groupId;
        String artifact = artifactId.endsWith("-build") ? artifactId.substring(0, artifactId.length() - "-build".length()) : artifactId;
        return group.replace('.', '-') + "-" + artifact;
    }
}
