package com.milavan.weex.sdk.model;

import java.util.List;

/** An action sheet a page asks for: its buttons and the cancel button. */
public class CNWXActionConfig {
    private List<CNWXButtonConfig> buttons;
    private CNWXButtonConfig cancelButton;

    public List<CNWXButtonConfig> getButtons() {
        return buttons;
    }

    public void setButtons(List<CNWXButtonConfig> buttons) {
        this.buttons = buttons;
    }

    public CNWXButtonConfig getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(CNWXButtonConfig cancelButton) {
        this.cancelButton = cancelButton;
    }
}
