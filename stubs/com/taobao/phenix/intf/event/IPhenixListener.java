// Stand-in for the image library Phenix (com.taobao.phenix.intf.event.IPhenixListener): a load event listener.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {
    boolean onHappen(T event);
}
