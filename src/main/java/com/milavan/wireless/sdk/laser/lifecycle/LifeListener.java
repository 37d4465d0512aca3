/*
 * Callbacks that mirror the host activity's lifecycle, registered through LifeCycleEditText.
 */
package com.milavan.wireless.sdk.laser.lifecycle;

import android.os.Bundle;

public interface LifeListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroy();

    void onPause();

    void onResume();

}
