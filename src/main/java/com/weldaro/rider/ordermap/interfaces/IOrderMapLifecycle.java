/*
 * Order-map lifecycle hooks: saving state into a Bundle, resume, pause and destroy.
 */
package com.weldaro.rider.ordermap.interfaces;

import android.os.Bundle;

public interface IOrderMapLifecycle {
    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroy();
}
