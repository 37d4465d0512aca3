/*
 * Callback interface; implementers must supply all four no-argument void handlers.
 */
package com.weldaro.rider.model;

public interface OnUpdateDialogDismissListener {
    void onCommonUpdateClick();
    void onForceUpdateClick();
    void onUpdateCancelClick();
    void onUpdateDisable();
}
