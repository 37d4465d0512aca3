/*
 * Holds the pick assistant presenter type, an abstract subclass of
 * ExpressCaptureContract.Presenter that adds no members.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

public interface PickAssistantContract {

    public static abstract class Presenter extends ExpressCaptureContract.Presenter {

    }

}
