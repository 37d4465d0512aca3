// Stand-in for the mini-app container (Ariver)'s PrepareController (com.alibaba.ariver.resource.api.prepare): runs the prepare steps; a step may hold it (lock) until it moves on, and set a time-out.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareController {
    void lock(PrepareStep step);

    void unlock(PrepareStep step);

    void moveToNext();

    void postTimeOut(long timeout);
}
