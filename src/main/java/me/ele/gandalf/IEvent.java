/*
 * Describes an uploadable event: its post policy, immediacy, serialized text or ready request
 * body, headers and target URL.
 */
package me.ele.gandalf;

import okhttp3.Headers;
import okhttp3.RequestBody;

public interface IEvent {

    PostPolicy policy();

    boolean immediate();

    String serialize();

    RequestBody body();

    Headers headers();

    String serverUrl();

}
