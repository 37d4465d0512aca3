package com.weldaro.rider.model;

import java.io.Serializable;

public class LabelInstrcution implements Serializable {
    private static final long serialVersionUID = 1L;

    public String CREATOR;
    public String labelText;
    public String labelDesc;
    public String labelColor;
    public String bgColor;
}
