/*
 * Receives the outcome of one verification, with its ticket id and error details.
 */
package com.milavan.endpoint.scf.rpsdk;

public interface IVerifyListener {

    void onVerifyOver(VerifyResultEnum type, String ticketId, String errorCode, String errorMessage);
}
