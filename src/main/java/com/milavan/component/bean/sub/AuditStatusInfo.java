package com.milavan.component.bean.sub;

/**
 * Audit state of a batch order; -1 when the server sent none.
 */
public class AuditStatusInfo {
    private int auditStatus = -1;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
