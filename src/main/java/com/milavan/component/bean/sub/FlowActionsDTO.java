package com.milavan.component.bean.sub;

/**
 * An action button offered on an order: the button text and the operation code it triggers.
 */
public class FlowActionsDTO {
    private String btnText;
    private String operCode;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }
}
