package com.milavan.wireless.simulate_operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.simulate_operation.interfaces.StepListener;
import com.milavan.wireless.simulate_operation.manager.StepManager;
import com.milavan.wireless.simulate_operation.ui.SimulatedOperarionActivity;

/**
 * Entry point of the simulated operation (step tutorial): takes the operation JSON, opens
 * SimulatedOperarionActivity with it and forwards every step to the caller's StepListener.
 */
public class SimulatedOperationManager {

    private static volatile SimulatedOperationManager mInstance;

    private StepListener stepListener;
    private String data;

    private SimulatedOperationManager() {
    }

    public static SimulatedOperationManager getInstance() {
        if (mInstance == null) {
            synchronized (SimulatedOperationManager.class) {
                if (mInstance == null) {
                    mInstance = new SimulatedOperationManager();
                }
            }
        }
        return mInstance;
    }

    public StepListener getStepListener() {
        return stepListener;
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /** The operation as JSON (an OperationBean). */
    public SimulatedOperationManager setData(String data) {
        this.data = data;
        return this;
    }

    public void launch(Context context) {
        Intent intent = new Intent(context, SimulatedOperarionActivity.class);
        intent.putExtra("source", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called when the screen is left: drops the data and the step listeners. */
    public void release() {
        data = null;
        stepListener = null;
        StepManager.getInstance().setStepListener(null);
    }
}
