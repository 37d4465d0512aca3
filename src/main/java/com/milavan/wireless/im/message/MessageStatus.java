package com.milavan.wireless.im.message;

/**
 * Delivery state of a message, with the code the back-end uses for it.
 */
public enum MessageStatus {
    SENDING(0), SEND_SUCCESS(1), SEND_FAILED(2), REVOKED(3);

    private final int code;

    MessageStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Messages that come from the back-end have been sent, so an unknown code counts as sent.
     */
    public static MessageStatus construct(int code) {
        for (MessageStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return SEND_SUCCESS;
    }
}
