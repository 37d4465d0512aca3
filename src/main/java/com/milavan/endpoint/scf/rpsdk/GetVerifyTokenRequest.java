package com.milavan.endpoint.scf.rpsdk;

import com.milavan.endpoint.scf.rpsdk.link.LinkRequest;

/**
 * Asks the link gateway for the token that starts identity verification of a ticket.
 */
public class GetVerifyTokenRequest {
    static final String API = "scf.rpsdk.getVerifyToken";

    private String ticketId;

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public LinkRequest toLinkRequest() {
        return new LinkRequest(API).put("ticketId", ticketId);
    }
}
