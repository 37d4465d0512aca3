/*
 * Holds a list of AnnotationItem entries under one field, with a plain getter and setter that
 * store and return the list as given.
 */
package com.weldaro.rider.ordermap.bean;

import java.util.List;

public class AnnotationBean {

    private static final long serialVersionUID = 1L;
    private List<AnnotationItem> annotationData;

    public List<AnnotationItem> getAnnotationData() {
        return annotationData;
    }

    public void setAnnotationData(List<AnnotationItem> annotationData) {
        this.annotationData = annotationData;
    }

}
