package com.weldaro.rider.model;

import java.io.Serializable;

public class KnightOrdersNum implements Serializable {
    private static final long serialVersionUID = 1L;

    public String ordinaryOrder;
    public String koubeiOrder;
    public String seniorOrder;
    public String otherOrder;
}
