package com.weldaro.rider.model;

import java.io.Serializable;

public class SerialInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String greetings;
    public String platformText;
    public String serialId;
}
