/*
 * Value object holding one flag, fixed at construction, that tells whether photo taking resumed.
 */
package com.selraro.lib.dui.widget.event;

public class TakePictureEvent {
    private boolean isTakePhotoResumed;

    public TakePictureEvent(boolean isTakePhotoResumed) {
        this.isTakePhotoResumed = isTakePhotoResumed;
    }

    public boolean isTakePhotoResumed() {
        return isTakePhotoResumed;
    }
}
