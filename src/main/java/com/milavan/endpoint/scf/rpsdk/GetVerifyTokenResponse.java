/*
 * Carries the answer to a verify-token request: a ticket id and a nested token object.
 * RPSDKManager reads the token and ticket id on success and starts verification with them.
 */
package com.milavan.endpoint.scf.rpsdk;

import com.milavan.endpoint.scf.rpsdk.link.ILinkDataObject;
import com.milavan.endpoint.scf.rpsdk.link.LinkResponse;

public class GetVerifyTokenResponse extends LinkResponse {

    private String ticketId;
    private VerifyToken verifyToken;

    public String getTicketId() {
        return ticketId;
    }

    public VerifyToken getVerifyToken() {
        return verifyToken;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setVerifyToken(VerifyToken verifyToken) {
        this.verifyToken = verifyToken;
    }

    /**
     * Token payload; its lifetime is kept as text, not as a number.
     */
    public static class VerifyToken implements ILinkDataObject {
        private String durationSeconds;
        private String token;

        public String getDurationSeconds() {
            return durationSeconds;
        }

        public String getToken() {
            return token;
        }

        public void setDurationSeconds(String durationSeconds) {
            this.durationSeconds = durationSeconds;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
