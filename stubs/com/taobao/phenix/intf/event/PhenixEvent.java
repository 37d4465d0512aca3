// Stand-in for the image library Phenix (com.taobao.phenix.intf.event.PhenixEvent): base of load events.
package com.taobao.phenix.intf.event;

public class PhenixEvent {
    protected final String url;

    public PhenixEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
