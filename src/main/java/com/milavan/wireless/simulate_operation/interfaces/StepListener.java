/*
 * Receives step events: a start, each index with its template, and a finish.
 */
package com.milavan.wireless.simulate_operation.interfaces;

import com.milavan.wireless.simulate_operation.bean.OperationBean;

public  interface StepListener {

    void stepStart(OperationBean.MediaTemplate mediaTemplate);
    void step(int index, OperationBean.MediaTemplate mediaTemplate);
    void stepOver();
}
