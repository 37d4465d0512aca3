/*
 * Maps the sync actions add, modify and delete to the codes 1, 2 and 3. get scans the constants in
 * order and returns the one whose code matches, or null for any other code, such as get(4).
 */
package com.milavan.wireless.transfer.locus.model;

public enum DataSyncMethod {
    ADD(1),
    MODIFY(2),
    DELETE(3);

    private int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public static DataSyncMethod get(int method) {
        for (DataSyncMethod dataSyncMethod : DataSyncMethod.values()) {
            if (dataSyncMethod.getMethod() == method) {
                return dataSyncMethod;
            }
        }
        return null;
    }
}
