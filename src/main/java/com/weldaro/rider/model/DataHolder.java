package com.weldaro.rider.model;

import java.io.Serializable;

public class DataHolder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String instance;

    public String getInstance() {
        return instance;
    }
}
