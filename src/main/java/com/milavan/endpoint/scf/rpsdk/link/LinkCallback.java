package com.milavan.endpoint.scf.rpsdk.link;

import java.io.IOException;

/**
 * Hears the end of a link call, on the client's worker thread: the parsed answer (null when the
 * body could not be read as one), or the network failure.
 */
public interface LinkCallback {

    void onResponse(LinkRequest request, LinkResponse response);

    void onFailure(LinkRequest request, IOException e);
}
