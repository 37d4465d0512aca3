package com.milavan.login.data;

/**
 * An enterprise (CP) account of a session; availableCP marks the one the app works with.
 */
public class EnterpriseSession extends PersonalSession {
    private static final long serialVersionUID = 1L;

    private boolean availableCP;

    public boolean isAvailableCP() {
        return availableCP;
    }

    public void setAvailableCP(boolean availableCP) {
        this.availableCP = availableCP;
    }
}
