/*
 * Weex page with a nav bar that calls refreshMilaVanRegister on returning to the foreground if
 * needMilaVanRegister was true at an earlier pause.
 */
package com.weldaro.rider.weex.activity;

import android.os.Bundle;

import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.rider.app.DwdRiderApplication;

public class WeexCapacityActivity extends WeexNavBarActivity {

    /**
     * Counts the pauses at which needMilaVanRegister was true. Any count above zero causes one
     * refresh at the next onResume, so two such pauses before a resume still give only one
     * refresh.
     */
    private int countNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        countNumber = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countNumber > 0) {
            countNumber = 0;
            DwdRiderApplication.getInstance().refreshMilaVanRegister();
        }
    }


    @Override
    public void onPause() {
        if (DwdRiderApplication.getInstance().needMilaVanRegister()){
            countNumber++;
        }
        super.onPause();
    }
}
