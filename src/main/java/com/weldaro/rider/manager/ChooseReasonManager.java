package com.weldaro.rider.manager;

/**
 * Callback of the reason-choosing dialogs (HemaChooseReasonDialog): the index of the chosen reason
 * in the list the dialog was given.
 */
public class ChooseReasonManager {

    public interface ReasonSelectListener {
        void onReasonSelected(int index);
    }
}
