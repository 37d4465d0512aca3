// Stand-in for the mini-app/H5 container framework's ParcelUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class ParcelUtils {
    public static Object parcelAndUnParcel(com.alibaba.ariver.resource.api.models.AppModel arg0) { return null; }
}
