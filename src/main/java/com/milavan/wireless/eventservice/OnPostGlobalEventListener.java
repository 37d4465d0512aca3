/*
 * Hook that EventService.postGlobalEvent calls with the name and payload of each global event.
 */
package com.milavan.wireless.eventservice;

public interface OnPostGlobalEventListener {

    void onPostGlobalEvent(String eventName, Object object);

}
