/*
 * Holds one process-wide HTTP data-type string, set directly or from a DataTypeEnum, and starts
 * out null.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.sdk.DataTypeEnum;

public class HttpStatTool {


    private static String dataType;

    public static String getDataType() {
        return dataType;
    }

    public static void setDataType(String dataType) {
        HttpStatTool.dataType = dataType;
    }


    public static void initHttpFilterMonitor(DataTypeEnum dataTypeEnum) {
        HttpStatTool.dataType = dataTypeEnum.getDataType();
    }


}
